/*
 * Keeps a pool of JDBC connections built from settings read once from a properties file when the
 * class loads. getConnection fills the shared list up to five and hands out the first; free closes
 * the result set and statement, then appends the connection back for reuse rather than closing it.
 * Both synchronize on the class because they share one list.
 */
package com.dorrario.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.Properties;

public class JDBCUtils {
	private static LinkedList<Connection>list;
	private static Properties prop=new Properties();
	private static String driverName;
	private static String URL;
	private static String userName;
	private static String passWord;
	static{
		// The path is relative to the working directory; if loading fails, every property
		// below stays unread, as the class fails to load.
		try (InputStream input=new FileInputStream(new File("src/jdbc.properties"))) {
			prop.load(input);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		 // Each value is null if its key is absent from the file.
		 driverName=prop.getProperty("driverNmae");
		 URL=prop.getProperty("URL");
		 userName=prop.getProperty("userName");
		 passWord=prop.getProperty("passWord");
		list=new LinkedList<>();
		try {
			Class.forName(driverName);//注册驱动
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens a fresh connection that the pool does not track.
	 */
	public static Connection createConnection(String URL, String userName, String passWord) throws SQLException {
		Connection conn = null;
		conn = DriverManager.getConnection(URL, userName, passWord);
		return conn;
	}
	public static synchronized Connection getConnection() throws SQLException{
		// Example: with 2 pooled, three are opened and 4 remain after removal; if one fails, those
		// already added stay.
		while(list.size()<5){
			list.add(createConnection(URL, userName, passWord));
			
		}
		return list.removeFirst();
	}
	public static synchronized void free(Connection conn,Statement stat,ResultSet rs){
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Nested finally blocks let each step run even when an earlier close throws.
			try {
				if (stat != null) {
					stat.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (conn != null) {
						list.addLast(conn);//归还到连接池尾部
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
