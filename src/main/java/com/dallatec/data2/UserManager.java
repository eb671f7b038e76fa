/*
 * Logs a user in and changes passwords through the remote user service, keeping a local copy of
 * the user and rights tables. A successful checkPassword stores the server's user and rights, then
 * puts a UserInfo into UserSession. Other managers read the current user id from that session.
 * Both methods map server failure codes to specific exceptions, and a missing network is reported
 * as NetConnectException before any request is sent.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.UserInfo;
import com.dallatec.service.AuthService;
import com.dallatec.db.UserDao;
import com.dallatec.db.UserRightsDao;
import com.dallatec.db.bean.User_right;
import com.dallatec.db.bean.Users;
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
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;
import com.dallatec.ws.service.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class UserManager implements AuthService
  {
    /**
     * Remote user service used for login (find) and password change (update).
     */
    private UserService userWsClient;
    private UserDao userDao;
    /**
     * Provides the connectivity check and the Bluetooth MAC sent as the client id.
     */
    private NetworkUtil networkChecker;
    /**
     * Local rights table, replaced in full on each login.
     */
    private UserRightsDao rightDao;
    public UserManager(Context context)
      {
        userWsClient = new UserService();
        networkChecker = new NetworkUtil(context);
        userDao = new UserDao(context);
        rightDao = new UserRightsDao(context);
      }
  
    /**
     * Returns true only after the server accepts the login and both local tables and the session
     * are updated. Every failure is thrown.
     */
    @Override
    public boolean checkPassword(String username, String password)
      throws NetConnectException, DatabaseException,
            NetClientFullException, NetServerExpiredException,
            NetServerNotRegisteredException, SocketFailException,
            NetUserStatusException, NetUserForbiddenException,
            NetUserLoggedOutException, UserCredentialsException,
            NetValidateCodeException, XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", username);
        params.put("password", password);
        // The Bluetooth MAC is sent both as clientId and as ip.
        params.put("clientId", networkChecker.getBluetoothMac());
        params.put("flag", "1");
        params.put("ip", networkChecker.getBluetoothMac());
        Object user = userWsClient.find(params);
        if(user==null)
          {
            throw new SocketFailException();
          }
        else
          {
            //用户验证出现问题，抛出异常
            if(user instanceof Integer)
              {
                // Any Integer reply ends the login with an exception. Codes outside 1 to 9, such
                // as 0, fall through to UserCredentialsException.
                Integer i = (Integer)user;
                  switch (i)
                    {
                      case 1:
                        throw new UserCredentialsException();
                      case 2:
                        throw new UserCredentialsException();
                      case 3:
                        throw new NetUserForbiddenException();
                      case 4:
                        throw new NetUserLoggedOutException();
                      case 5:
                        throw new NetUserStatusException();
                      case 6:
                        throw new NetServerNotRegisteredException();
                      case 7:
                        throw new NetClientFullException();
                      case 8:
                        throw new NetValidateCodeException();
                      case 9:
                        throw new NetServerExpiredException();
                      default:
                        throw new UserCredentialsException();
                    }
              }
          }
        // Any other reply is an Object[] whose slot 0 holds the rights list and slot 1 the users
        // list. Only the first user is used; it takes the login id and password entered here and
        // the user name of the first right.
        Object[] userresult = (Object[])user;
        List<Users> users = (List<Users>)userresult[1];//用户信息
        List<User_right> rights = (List<User_right>)userresult[0];
        Users currentUser = users.get(0);
        currentUser.setUser_id(username);
        currentUser.setUser_password(password);
        currentUser.setUser_name(rights.get(0).getUser_name());
        try
          {
            // A user not yet stored is inserted. A stored user is rewritten, keeping its local
            // _id, only when the trimmed passwords differ.
            List<Users> oldusers = userDao.queryWhere("user_id=?", new String[]{username});
            if(oldusers==null||oldusers.size()==0)
              {
                userDao.insert(currentUser);
              }
            else
              {
                Users user3 = oldusers.get(0);
                if(!user3.getUser_password().trim().equals(currentUser.getUser_password().trim()))
                  {
                    currentUser.set_id(user3.get_id());
                    userDao.update(currentUser);
                  }
              }
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new DatabaseException(e);
          }
        try
          {
            // The rights of all users are deleted, and the new ones are inserted with their user
            // ids lowercased.
            rightDao.deleteAll();
            for(User_right right:rights)
              {
                right.setUser_id(right.getUser_id().toLowerCase());
              }
            rightDao.insertAll(rights);
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new DatabaseException(e);
          }
        // The session is set only after both local writes succeed, so a DatabaseException leaves
        // the previous session user in place.
        UserInfo userinfo = new UserInfo(username,currentUser.getUser_name(),password,currentUser.getCode(),currentUser.getName());
        userinfo.setRights(rights);
        UserSession.setCurrentUser(userinfo);
        return true;
        
      }

    /**
     * Changes the password on the server. A blank reply or "error" is a
     * transport failure. Other replies must parse as an integer, or NumberFormatException is
     * thrown.
     */
    @Override
    public boolean changePassword(String username, String oldPassword,
            String newPassword) throws NetConnectException,
            SocketFailException, NetUserForbiddenException,
            UserCredentialsException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", username);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        String result = userWsClient.update(params);
        if(StringUtils.isBlank(result)||result.equals("error"))
          {
            throw new SocketFailException();
          }
        else
          {
            // Example replies: "1" throws UserCredentialsException, "4" throws
            // NetUserForbiddenException and "6" throws SocketFailException. "0" returns true and
            // "7" returns false, since only codes at or below zero count as success.
            Integer code = Integer.parseInt(result);
                if(code==1||code==2)
                  {
                    throw new UserCredentialsException();
                  }
                else if(code==3||code==4||code==5)
                  {
                    throw new NetUserForbiddenException();       
                  }
                else if(code==6)
                  {
                    throw new SocketFailException();
                  }
                return code<=0;
          }
      }

  }
