package com.borland.security.provider.authn;

import com.borland.security.LOG;
import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.UserPrincipal;
import com.borland.security.util.JavaVM;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.Principal;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.security.auth.login.LoginException;

/**
 * This is the LoginModule responsible for performing password
 * authentication using underlying OS hooks. The OS hooks are enabled
 * through JNI via the VISPBE shared library.
 *
 * @see RootLoginModule
 */
public class HostLoginModule extends RootLoginModule
{
  // the native library is loaded once when the class is initialized.

  protected static boolean _useNative = false;
  /**
   * This module has its own load flag and saved error, separate from HostCallbackHandler's, loaded
   * from the same library name.
   */
  protected static Error   _ule = null;

  static
  {
    loadNative();
  }


  protected native boolean validateNativeUP0(String userName, char[] pw);

  protected native String getNativeUserGroupNames0(String userName);

  protected native String[] getNativeAllUserNames0();


  /**
   * Moderated authentication.
   * <p>
   *
   * @param target  The target credential
   */
  protected Principal moduleLogin(PasswordCredential target) throws LoginException
  {
    Principal up = null;

    // attempt to authenticate credentials
    if (validateNativeUP(target.username(), target.toCharArray())) {
      // When validation fails, null is returned rather than an exception being thrown.
      up = createUserPrincipal(target);
    }

    return up;
  }


  /**
   * Populate initial group attributes.
   */
  protected void populateAttributes(Principal p)
  {
    try {
      if (p instanceof UserPrincipal) {
        // Failure to look up groups is logged at debug level and does not fail the login.
        getGroups((UserPrincipal)p);
      }
    }
    catch (Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("Unable to populate groups ", e);
      }
    }
  }

  /**
   * Get the underlying groups of which this principal is a member.
   */
  protected void getGroups(UserPrincipal user) throws Exception
  {
    HashSet groups = new HashSet();

    // acquire make call to acquire all user's groups
    String nativeGroups = getNativeUserGroupNames(user.getUserName());

    // if no groups were found, return.  else if groups were found, add
    // them to the group set.
    if (nativeGroups == null || nativeGroups.equals("")) {
      return;
    }

    // Native group names come back comma-separated, for example "a,b" gives the groups a and b.
    // Empty tokens are skipped, and duplicates collapse in the set.
    StringTokenizer st = new StringTokenizer(nativeGroups, ",");
    while (st.hasMoreTokens()) {
      groups.add(st.nextToken());
    }

    // add the group set to the local group lists
    setGroups(groups);
  }


  /**
   * Whether you can use the native password verification capabilities.
   *
   * @return true, if system supports native validation, false otherwise.
   */
  public static boolean useNative()
  {
    return _useNative;
  }


  /**
   * Attempt to have OS validate username and password.
   */
  protected boolean validateNativeUP(String user, char[] pb)
  {
    // When the library is missing, the saved UnsatisfiedLinkError is rethrown; this is an Error,
    // not a LoginException.
    if (!_useNative) throw _ule;
    return validateNativeUP0(user, pb);
  }


  /**
   * Get a list of groups a user belongs to.
   */
  protected String getNativeUserGroupNames(String userName)
  {
    if (!_useNative) throw _ule;
    return getNativeUserGroupNames0(userName);
  }


  /**
   * Get a list of user names for all users on the OS for this machine.
   */
  protected String[] getNativeAllUserNames()
  {
    if (!_useNative) throw _ule;
    return getNativeAllUserNames0();
  }


  /**
   * load the native library to provide login capabilities using operating
   * system user databases, etc.
   */
  protected static void loadNative()
  {
    try {
      if (JavaVM.is64Bits())
        System.loadLibrary("vispbe64");
      else
        System.loadLibrary("vispbe");
      _useNative = true;
    }
    catch (UnsatisfiedLinkError ule) {
      _ule = ule;
      _useNative = false;
    }
  }
}
