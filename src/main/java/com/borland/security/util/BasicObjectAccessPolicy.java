/*
 * Decides, for each operation name, which roles a caller needs and which role to run as, reading
 * both from Properties keyed by operation name. A missing operation falls back to the "all" key,
 * and if that is missing too the lookup throws BAD_OPERATION; a null Properties object makes the
 * lookup return null instead. Values are whitespace-separated role lists, parsed by parseRoles for
 * required roles and getFirst for the run-as role. main is a self-test that prints the expected
 * and actual result for each case.
 */
package com.borland.security.util;

import com.borland.security.csiv2.ObjectAccessPolicy;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import org.omg.CORBA.BAD_OPERATION;

// Properties-based implementation of ObjectAccessPolicy
public class BasicObjectAccessPolicy implements ObjectAccessPolicy
{
    /**
     * Either may be null, which turns off the matching lookup instead of raising an error.
     */
    private Properties _requiredRoleProps;
    private Properties _runasRoleProps;

    public BasicObjectAccessPolicy(Properties requiredRoleProps,
				   Properties runasRoleProps)
    {
	_requiredRoleProps = requiredRoleProps;
	_runasRoleProps = runasRoleProps;
    }

    /**
     * An empty value does not fall back to "all", because getProperty returns "" rather than null;
     * so op3 = "" yields null even if "all" lists roles.
     */
    public String[] getRequiredRoles(String operation)
    {
	if(_requiredRoleProps == null) {
	    return null;
	}
	String rolesStr = _requiredRoleProps.getProperty(operation);
	if(rolesStr != null) {
	    return parseRoles(rolesStr);
	} else {
	    rolesStr = _requiredRoleProps.getProperty("all");
	    if(rolesStr != null) {
		return parseRoles(rolesStr);
	    }
	}
	// Reached only when neither the operation key nor "all" exists.
	throw new BAD_OPERATION("No operation named "+operation);
    }

    /**
     * Uses the same lookup order as getRequiredRoles but returns only the first token, so
     * "runas_for_op5 runas_for_op5_bad" gives "runas_for_op5".
     */
    public String getRunAsRole(String operation)
    {
	if(_runasRoleProps == null) {
	    return null;
	}
	String role = _runasRoleProps.getProperty(operation);
	if(role != null) {
	    return getFirst(role);
	} else {
	    role = _runasRoleProps.getProperty("all");
	    if(role != null) {
		return getFirst(role);
	    }
	}
	throw new BAD_OPERATION("No operation named "+operation);
    }

    // "none" is a special keyword; it, like an empty list of roles,
    // yields null.
    private String[] parseRoles(String rolesStr)
    {
	ArrayList roles = new ArrayList();
	if(rolesStr != null) {
	    // sequential list of roles with no embedded spaces for each role
	    StringTokenizer tok = new StringTokenizer(rolesStr);
	    while(tok.hasMoreTokens()) {
		String role = tok.nextToken();
		// A "none" token in any case and position cancels the whole list: "role_for_op4 NoNe
		// role2_for_op4" returns null even though a real role comes first.
		if(role.trim().equalsIgnoreCase("none")) {
		    return null;
		}
		// Duplicates are dropped while first-seen order is kept, so "a b a" gives [a, b].
		if(!roles.contains(role)) {
		    roles.add(role);
		}
	    }
	    // A blank or whitespace-only value produces no tokens and so null, the same result as
	    // "none".
	    if(roles.size() == 0) {
		return null;
	    }
	    return (String[])roles.toArray(new String[roles.size()]);
	}
	return null;
    }

    // "none" is a special keyword that means no runas role should be done
    private String getFirst(String rolesStr)
    {
	// The "none" check compares the whole value, ignoring case, before tokenizing; an empty value
	// yields no token and so null.
	if(rolesStr != null && !rolesStr.equalsIgnoreCase("none")) {
	    // sequential list of roles with no embedded spaces for each role
	    StringTokenizer tok = new StringTokenizer(rolesStr);
	    if(tok.hasMoreTokens()) {
		return tok.nextToken();
	    }
	}
	return null;
    }


    /**
     * Exits with status 0 after all checks even if some print FAILED; only an unexpected Throwable
     * gives exit status 1.
     */
    public static void main(String[] argv) throws Exception
    {
	try {
	    Properties requiredRoleProps = new Properties();
	    requiredRoleProps.setProperty("op1", "role_for_op1");
	    requiredRoleProps.setProperty("op2", "role1_for_op2 role2_for_op2");
	    requiredRoleProps.setProperty("op3", "");
	    requiredRoleProps.setProperty("op4", "NoNe");
	    // op5 puts NoNe between real roles and expects null, showing that one "none" token cancels
	    // the list.
	    requiredRoleProps.setProperty("op5", "role_for_op4 NoNe role2_for_op4 ");
	    
	    Properties runasRoleProps = new Properties();
	    runasRoleProps.setProperty("op1", "runas_for_op1");
	    runasRoleProps.setProperty("op2", "runas_for_op2");
	    runasRoleProps.setProperty("op3", "");
	    runasRoleProps.setProperty("op4", "NoNe");
	    // op5 checks that only the first of several run-as tokens is used.
	    runasRoleProps.setProperty("op5", "runas_for_op5 runas_for_op5_bad");

	    BasicObjectAccessPolicy policy = new BasicObjectAccessPolicy(requiredRoleProps,
									 runasRoleProps);

	    System.out.println("RequiredRoleProps:");
	    String[] roles = policy.getRequiredRoles("op1");
	    if(roles.length == 1 && roles[0].equals("role_for_op1")) {
		System.out.println("  getRequiredRoles(op1) returned ["+roles[0]+"] as expected");
	    }
	    else {
		System.out.println("  FAILED getRequiredRoles(op1) ["+roles.length+"] expected [role_for_op1]");
	    }

	    roles = policy.getRequiredRoles("op2");
	    if(roles.length == 2 && 
	       roles[0].equals("role1_for_op2") && 
	       roles[1].equals("role2_for_op2")) {
		System.out.println("  getRequiredRoles(op2) returned ["+roles[0]+","+roles[1]+"] as expected");
	    }
	    else {
		System.out.println("  FAILED getRequiredRoles(op2) ["+roles.length+"] roles expected [role1_for_op2 role2_for_op2]");
	    }

	    roles = policy.getRequiredRoles("op3");
	    if(roles == null) {
		System.out.println("  getRequiredRoles(op3) returned null as expected");
	    }
	    else {
		System.out.println("  FAILED getRequiredRoles(op3) ["+roles.length+"] expected []");
	    }

	    roles = policy.getRequiredRoles("op4");
	    if(roles == null) {
		System.out.println("  getRequiredRoles(op4) returned null as expected");
	    }
	    else {
		System.out.println("  FAILED getRequiredRoles(op4) ["+roles.length+"] expected null");
	    }

	    roles = policy.getRequiredRoles("op5");
	    if(roles == null) {
		System.out.println("  getRequiredRoles(op5) returned null as expected");
	    }
	    else {
		System.out.println("  FAILED getRequiredRoles(op5) ["+roles.length+"] expected null");
	    }

	    // op6 has no key and there is no "all" key, so BAD_OPERATION is expected.
	    try {
		roles = policy.getRequiredRoles("op6");
		System.out.println("  getRequiredRoles(op6) ["+roles+"] should have thrown BAD_OPERATION!");
	    } catch (BAD_OPERATION e) {
		System.out.println("  getRequiredRoles(op6) correctly thew BAD_OPERATION ["+e.getMessage()+"]");
	    }


	    System.out.println("RunAsRoleProps:");
	    String runasRole = policy.getRunAsRole("op1");
	    if(runasRole != null && runasRole.equals("runas_for_op1")) {
		System.out.println("  getRunAsRole(op1) returned ["+runasRole+"] as expected");
	    }
	    else {
		System.out.println("  FAILED getRunAsRole(op1) ["+runasRole+"] expected [runas_for_op1]");
	    }

	    runasRole = policy.getRunAsRole("op2");
	    if(runasRole != null && runasRole.equals("runas_for_op2")) {
		System.out.println("  getRunAsRole(op2) returned ["+runasRole+"] as expected");
	    }
	    else {
		System.out.println("  FAILED getRunAsRole(op2) ["+runasRole+"] role expected [role1_for_op2 role2_for_op2]");
	    }

	    runasRole = policy.getRunAsRole("op3");
	    if(runasRole == null) {
		System.out.println("  getRunAsRole(op3) returned null as expected");
	    }
	    else {
		System.out.println("  FAILED getRunAsRole(op3) ["+runasRole+"] expected null");
	    }

	    runasRole = policy.getRunAsRole("op4");
	    if(runasRole == null) {
		System.out.println("  getRunAsRole(op4) returned null as expected");
	    }
	    else {
		System.out.println("  FAILED getRunAsRole(op4) ["+runasRole+"] expected null");
	    }

	    runasRole = policy.getRunAsRole("op5");
	    if(runasRole != null && runasRole.equals("runas_for_op5")) {
		System.out.println("  getRunAsRole(op5) returned ["+runasRole+"] as expected");
	    }
	    else {
		System.out.println("  FAILED getRunAsRole(op5) ["+runasRole+"] expected runas_for_op5");
	    }

	    try {
		runasRole = policy.getRunAsRole("op6");
		System.out.println("  getRunAsRole(op6) ["+runasRole+"] should have thrown BAD_OPERATION!");
	    } catch (BAD_OPERATION e) {
		System.out.println("  getRunAsRole(op6) correctly thew BAD_OPERATION ["+e.getMessage()+"]");
	    }
	} catch(Throwable e) {
	    System.err.println("Exception: " + e.getMessage());
	    e.printStackTrace(System.err);
	    System.exit(1);
	}
	System.exit(0);
    }

}
