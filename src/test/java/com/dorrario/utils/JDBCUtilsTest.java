/*
 * Checks that getConnection returns a working connection, that free closes the statement and
 * result set but keeps the connection open for reuse, that concurrent callers never share a
 * connection, and that a wrong password fails.
 */
package com.dorrario.utils;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class JDBCUtilsTest {
	@Test
	public void getConnectionRunsQuery() throws SQLException {
		Connection conn=JDBCUtils.getConnection();
		Statement stat=conn.createStatement();
		ResultSet rs=stat.executeQuery("SELECT 1");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		JDBCUtils.free(conn, stat, rs);
	}
	@Test
	public void freeClosesAndPutsConnectionAtTail() throws Exception {
		// Freeing with all three arguments null must not throw.
		JDBCUtils.free(null, null, null);
		Connection conn=JDBCUtils.getConnection();
		Statement stat=conn.createStatement();
		ResultSet rs=stat.executeQuery("SELECT 1");
		JDBCUtils.free(conn, stat, rs);
		assertTrue(rs.isClosed());
		assertTrue(stat.isClosed());
		assertFalse(conn.isClosed());
		// The freed connection is expected back only on the fifth call, after four others queued
		// ahead of it are handed out.
		for(int i=0;i<4;i++){
			assertNotSame(conn, JDBCUtils.getConnection());
		}
		assertSame(conn, JDBCUtils.getConnection());
		Set<Connection> held=ConcurrentHashMap.newKeySet();
		ExecutorService threads=Executors.newFixedThreadPool(8);
		Future<?>[] runs=new Future<?>[8];
		for(int t=0;t<8;t++){
			runs[t]=threads.submit(() -> {
				for(int i=0;i<1000;i++){
					Connection c=JDBCUtils.getConnection();
					// add returns false if another thread holds the same connection at that
					// moment, which would mean one connection was handed out twice.
					assertTrue(held.add(c));
					held.remove(c);
					JDBCUtils.free(c, null, null);
				}
				return null;
			});
		}
		for(Future<?> run:runs){
			run.get();
		}
		threads.shutdown();
	}
	@Test(expected=SQLException.class)
	public void createConnectionRefusesWrongPassWord() throws Exception {
		Properties prop=new Properties();
		// The path is resolved against the working directory, so this test must run from the
		// project root.
		try(InputStream input=new FileInputStream("src/jdbc.properties")){
			prop.load(input);
		}
		JDBCUtils.createConnection(prop.getProperty("URL"), prop.getProperty("userName"), "wrong");
	}
}
