package com.dallatec.server;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Stands in for the hospital's FTP server that task.UploadManager uploads exam files to: Apache FtpServer
 * on 127.0.0.1 at an ephemeral port, one writable account whose home is a fresh temporary directory;
 * MKD also makes the missing parent folders.
 */
public class FtpServerStandIn implements AutoCloseable {
	public final File root;
	private final DefaultFtpServer server;

	public FtpServerStandIn(String user, String password) throws Exception {
		root = Files.createTempDirectory("ftp").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(root.getPath());
		account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(account);
		// Apache FtpServer's MKD makes only the last folder and fails when its parent is missing;
		// this ftplet creates the parents first so that MKD can succeed.
		factory.getFtplets().put("mkdirs", new DefaultFtplet() {
			@Override
			public FtpletResult onMkdirStart(FtpSession session, FtpRequest request) throws FtpException {
				((File) session.getFileSystemView().getFile(request.getArgument()).getPhysicalFile()).getParentFile().mkdirs();
				return FtpletResult.DEFAULT;
			}
		});
		server = (DefaultFtpServer) factory.createServer();
		server.start();
	}

	/** The app's FTP account setting (ftp_login_key): host^port^user^password. */
	public String login(String user, String password) {
		return "127.0.0.1^" + server.getListener("default").getPort() + "^" + user + "^" + password;
	}

	/** No client is connected. */
	public boolean idle() {
		return server.getListener("default").getActiveSessions().isEmpty();
	}

	@Override
	public void close() {
		server.stop();
	}
}
