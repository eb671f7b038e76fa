/*
 * Declares the authentication contract for login and password changes. Both methods return a
 * boolean and report failures through declared checked exceptions, so a caller must catch or
 * rethrow each listed type.
 */
package com.dallatec.service;

import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetClientFullException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.NetServerExpiredException;
import com.dallatec.netexception.NetServerNotRegisteredException;
import com.dallatec.netexception.NetUserForbiddenException;
import com.dallatec.netexception.NetUserLoggedOutException;
import com.dallatec.netexception.NetUserStatusException;
import com.dallatec.netexception.NetValidateCodeException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.UserCredentialsException;
import com.dallatec.netexception.XmlParseException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Checks credentials and changes passwords. Each distinct server or user state is reported as its own
 * exception.
 */
public interface AuthService {

    /**
     * Declares the widest exception list in this interface. Besides connection, socket and
     * database errors, it covers server registration and expiry, client capacity, user status,
     * validation code and XML parsing. It also declares InterruptedException, ExecutionException
     * and TimeoutException, the java.util.concurrent set typical of waiting on a Future.
     */
    boolean checkPassword(String userName, String password) throws NetConnectException, DatabaseException, NetClientFullException, NetServerExpiredException, NetServerNotRegisteredException, SocketFailException, NetUserStatusException, NetUserForbiddenException, NetUserLoggedOutException, UserCredentialsException, NetValidateCodeException, XmlParseException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Declares a narrower set than checkPassword, with no server state, client capacity,
     * validation code or XML parse exceptions. A caller handling both methods needs those catches
     * only around checkPassword.
     */
    boolean changePassword(String userName, String oldPassword, String newPassword) throws NetConnectException, DatabaseException, SocketFailException, NetUserForbiddenException, UserCredentialsException, InterruptedException, ExecutionException, TimeoutException;
}
