/*
 * Runs the SQL query given as the first argument on a connection from JDBCUtils, prints each
 * result row with its columns joined by tabs, then frees the statement, result set and connection.
 */
package com.dorrario.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class Example {
	public static void main(String[] args) throws Exception {
		Connection conn=JDBCUtils.getConnection();
		Statement stat=conn.createStatement();
		ResultSet rs=stat.executeQuery(args[0]);
		int n=rs.getMetaData().getColumnCount();
		while(rs.next()){
			String row=rs.getString(1);
			for(int i=2;i<=n;i++){
				row+="\t"+rs.getString(i);
			}
			System.out.println(row);
		}
		JDBCUtils.free(conn, stat, rs);
	}
}
