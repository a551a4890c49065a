/*
 * Holds constants for license handling. The product ids select a handler in LicenseHandlerFactory.
 * The feature and parameter ids form a single numbered range, matched by a parallel array of
 * localized descriptions. The client message strings are resolved once through Util.getMessage,
 * when the interface's fields are initialized.
 */
package com.borland.enterprise.license;

import com.borland.enterprise.license.util.Util;

/**
 * Product ids, feature ids and message constants used by license handling.
 */
public interface LicenseConstants {
	/**
	 * LicenseHandlerFactory switches on these product ids, and LMAdm uses the value 5009 directly,
	 * so a change here must also be made there.
	 */
	static final int PROD_ID_BES = 5009;
	static final int PROD_ID_JANEVA = 5501;
	/**
	 * Declared as long so that it can be compared directly with the long returned by
	 * LicenseManager.getFeatureData.
	 */
	static final long	UNLIMITED_PARAM = (long)-1;
	/**
	 * FEATURE_ and PARAM_ ids share one gap-free sequence from 0 to 50, and each id is also the
	 * position of its text in FEATURE_DESCRIPTIONS.
	 */
	static final int FEATURE_JAVAFRONTEND = 0;
	static final int FEATURE_IDLFRONTEND = 1;
	static final int FEATURE_ALL_HOST_COMMUNICATION = 2;
	static final int FEATURE_JANEVA_RUN = 3;
	static final int FEATURE_CAN_RUN_NONBES = 4;
	static final int FEATURE_VS_INTEGRATION = 5;
	static final int FEATURE_CB_INTEGRATION = 6;
	static final int FEATURE_JAVABACKEND = 7;
	static final int FEATURE_CPPBACKEND = 8;
	static final int FEATURE_CSBACKEND = 9;
	static final int FEATURE_IDLBACKEND = 10;
	static final int FEATURE_PASCALBACKEND = 11;
	static final int FEATURE_INTERFACE_REPOSITORY = 12;
	static final int FEATURE_REQUEST_AGENT = 13;
	static final int FEATURE_NOTIFICATION_SVC = 14;
	static final int FEATURE_SCU_LOCAL_HUB = 15;
	static final int FEATURE_SCU_MASTER_HUB = 16;
	static final int FEATURE_SCU_SLAVE_AGENT = 17;
	static final int FEATURE_EJB_CONTAINER = 18;
	static final int FEATURE_WEB_CONTAINER = 19;
	static final int FEATURE_VISICONNECT = 20;
	static final int FEATURE_NAMING_SVC = 21;
	static final int FEATURE_SESSION_SVC = 22;
	static final int FEATURE_TRANSACTION_JTS = 23;
	static final int FEATURE_TRANSACTION_OTS = 24;
	static final int FEATURE_JDATASTORE = 25;
	static final int FEATURE_APACHE = 26;
	static final int FEATURE_JMS_SONIC = 27;
	static final int FEATURE_JMS_FIORANO = 28;
	static final int FEATURE_JMS_TIBCO = 29;
	static final int FEATURE_VBJ_ORB_SERVER = 30;
	static final int FEATURE_VBJ_ORB_CLIENT = 31;
	static final int FEATURE_GATEKEEPER = 32;
	static final int FEATURE_STANDALONE_NAMING_SVC = 33;
	static final int FEATURE_OAD = 34;
	static final int FEATURE_EVENT_SVC = 35;
	static final int FEATURE_VISISECURE = 36;
	/**
	 * PARAM_ ids sit inside the same sequence as the features, between FEATURE_VISISECURE at 36
	 * and FEATURE_VBC_ORB_SERVER at 43.
	 */
	static final int PARAM_HTTP_REQUESTS_ALLOWED = 37;
	static final int PARAM_PARTITIONS_ALLOWED = 38;
	static final int PARAM_APACHE_WEBCONTAINER_CONNECTIONS = 39;
	static final int PARAM_MAX_CPUS = 40;
	static final int PARAM_TRIAL = 41;
	static final int PARAM_DEVELOPMENT_PERIOD = 42;
	static final int FEATURE_VBC_ORB_SERVER = 43;
	static final int FEATURE_VBC_ORB_CLIENT = 44;
	static final int FEATURE_RESTRICTED_MOS_ALLOWED = 45;
	static final int FEATURE_APACHE_IIS_CLUSTERING = 46;
	static final int FEATURE_JMS_TIBCO_ASE = 47;
	static final int FEATURE_VISITIME = 48;
	static final int FEATURE_VISITELCOLOG = 49;
	static final int FEATURE_SONIC_PRODUCTION = 50;


	/**
	 * One past the highest id and equal to the length of FEATURE_DESCRIPTIONS, which has 51
	 * entries. A new id takes 51, FEATURE_END becomes 52, and a matching message must be appended
	 * at the end of the array.
	 */
	static final int FEATURE_END = 51; // all features must be less than this
	/**
	 * Entries follow id order exactly, so index n holds the text for id n; for example,
	 * PARAM_MAX_CPUS is 40 and its message is at index 40. The entry for id 45 uses the key
	 * BES_RESTRICTED_MOS_ALLOWED, and the trailing comma adds no element.
	 */
	static final String FEATURE_DESCRIPTIONS[] = { Util.getMessage("BES_FEATURE_JAVAFRONTEND"),
					   Util.getMessage("BES_FEATURE_IDLFRONTEND"),
					   Util.getMessage("BES_FEATURE_ALL_HOST_COMMUNICATION"),
					   Util.getMessage("BES_FEATURE_JANEVA_RUN"),
					   Util.getMessage("BES_FEATURE_CAN_RUN_NONBES"),
					   Util.getMessage("BES_FEATURE_VS_INTEGRATION"),
					   Util.getMessage("BES_FEATURE_CB_INTEGRATION"),
					   Util.getMessage("BES_FEATURE_JAVABACKEND"),
					   Util.getMessage("BES_FEATURE_CPPBACKEND"),
					   Util.getMessage("BES_FEATURE_CSBACKEND"),
					   Util.getMessage("BES_FEATURE_IDLBACKEND"),
					   Util.getMessage("BES_FEATURE_PASCALBACKEND"),
					   Util.getMessage("BES_FEATURE_INTERFACE_REPOSITORY"),
					   Util.getMessage("BES_FEATURE_REQUEST_AGENT"),
					   Util.getMessage("BES_FEATURE_NOTIFICATION_SVC"),
					   Util.getMessage("BES_FEATURE_SCU_LOCAL_HUB"),
					   Util.getMessage("BES_FEATURE_SCU_MASTER_HUB"),
					   Util.getMessage("BES_FEATURE_SCU_SLAVE_AGENT"),
					   Util.getMessage("BES_FEATURE_EJB_CONTAINER"),
					   Util.getMessage("BES_FEATURE_WEB_CONTAINER"),
					   Util.getMessage("BES_FEATURE_VISICONNECT"),
					   Util.getMessage("BES_FEATURE_NAMING_SVC"),
					   Util.getMessage("BES_FEATURE_SESSION_SVC"),
					   Util.getMessage("BES_FEATURE_TRANSACTION_JTS"),
					   Util.getMessage("BES_FEATURE_TRANSACTION_OTS"),
					   Util.getMessage("BES_FEATURE_JDATASTORE"),
					   Util.getMessage("BES_FEATURE_APACHE"),
					   Util.getMessage("BES_FEATURE_JMS_SONIC"),
					   Util.getMessage("BES_FEATURE_JMS_FIORANO"),
					   Util.getMessage("BES_FEATURE_JMS_TIBCO"),
					   Util.getMessage("BES_FEATURE_VBJ_ORB_SERVER"),
					   Util.getMessage("BES_FEATURE_VBJ_ORB_CLIENT"),
					   Util.getMessage("BES_FEATURE_GATEKEEPER"),
					   Util.getMessage("BES_FEATURE_STANDALONE_NAMING_SVC"),
					   Util.getMessage("BES_FEATURE_OAD"),
					   Util.getMessage("BES_FEATURE_EVENT_SVC"),
					   Util.getMessage("BES_FEATURE_VISISECURE"),
					   Util.getMessage("BES_PARAM_HTTP_REQUESTS_ALLOWED"),
					   Util.getMessage("BES_PARAM_PARTITIONS_ALLOWED"),
					   Util.getMessage("BES_PARAM_APACHE_WEBCONTAINER_CONNECTIONS"),
					   Util.getMessage("BES_PARAM_MAX_CPUS"),
					   Util.getMessage("BES_PARAM_TRIAL"),
					   Util.getMessage("BES_PARAM_DEVELOPMENT_PERIOD"),
					   Util.getMessage("BES_FEATURE_VBC_ORB_SERVER"),
					   Util.getMessage("BES_FEATURE_VBC_ORB_CLIENT"),
					   Util.getMessage("BES_RESTRICTED_MOS_ALLOWED"),
					   Util.getMessage("BES_FEATURE_APACHE_IIS_CLUSTERING"),
					   Util.getMessage("BES_FEATURE_JMS_TIBCO_ASE"),
					   Util.getMessage("BES_FEATURE_VISITIME"),
					   Util.getMessage("BES_FEATURE_VISITELCOLOG"),
                                           Util.getMessage("BES_FEATURE_SONIC_PRODUCTION"),

	};

		// Client-side constants for visible messages...
	static final String CLIENT_MISSING_KEY
		= Util.getMessage("CLIENT_MISSING_KEY", "Missing license key."
		                );
	/**
	 * The {0} placeholder follows java.text.MessageFormat syntax, so the caller must format this
	 * text with the server name before showing it.
	 */
	static final String CLIENT_USING_SERVER
		= Util.getMessage("CLIENT_USING_SERVER", "Using {0} License Server"
		                );
	static final String CLIENT_INTERNAL_ERROR
		= Util.getMessage("CLIENT_INTERNAL_ERROR", "Internal Error"
		                );
	/**
	 * The field name is spelled with a zero digit in ERR0R, while its message key uses the letter
	 * O, so references must use the field name exactly as written.
	 */
	static final String CLIENT_LIC_ERR0R
		= Util.getMessage("CLIENT_LIC_ERROR", "License Error"
		                );
	static final String CLIENT_LIC_EXPIRED
		= Util.getMessage("CLIENT_LIC_EXPIRED", "The license key has expired"
		                );
	static final String CLIENT_LIC_EXP_TOMORROW
		= Util.getMessage("CLIENT_LIC_EXP_TOMORROW", "License key expires tomorrow"
		                );
	/**
	 * Formatted with the day count as {0}; a one-day expiry has its own text in
	 * CLIENT_LIC_EXP_TOMORROW.
	 */
	static final String CLIENT_LIC_EXP_NDAYS
		= Util.getMessage("CLIENT_LIC_EXP_NDAYS", "License key expires in {0} days"
		                );
	static final String CLIENT_DIALOG_TITLE
		= Util.getMessage("CLIENT_DIALOG_TITLE", "Borland Product Licensing"
		                );
	/**
	 * Formatted with the minute count as {0}.
	 */
	static final String CLIENT_LIC_EXP_NMIN
		= Util.getMessage("CLIENT_LIC_EXP_NMIN", "Your license key expires in {0} minutes."
		                );
	/**
	 * Formatted with the remaining time as {0}.
	 */
	static final String CLIENT_NO_CONNECTION
		= Util.getMessage("CLIENT_NO_CONNECTION", "Server connection lost, time remaining: {0}"
		                );
	static final String CLIENT_CONNECTION_OK
		= Util.getMessage("CLIENT_CONNECTION_OK", "Established license server connection"
		                );
}
