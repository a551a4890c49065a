package com.borland.enterprise.license.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

	/**
	 * Maps each product serial number to an ArrayList of Properties info sets; index 0 holds the
	 * product's name and state.
	 */
	public class LicenseMap 
		extends HashMap
	{
		public static final String PROP_NAME = "NAME";
		public static final String PROP_STATE = "STATE";	
		public static final String PROP_INFO_NAME ="INFO_NAME";
		public static final String PROP_SERIAL = "SERIAL_NUMBER";
		public static final String PROP_PLATFORM = "INFO_PLATFORM";
		public static final String PROP_TERM_TYPE = "TERM_TYPE";
		public static final String PROP_TERM = "TERM";
		public static final String PROP_REMAINING_DAYS = "REMAINING_DAYS";
		
		/*
		 * add product sn to the map
		 */

		public void addProductSN(String p_sn) {
			// A serial number that is already present is left alone, so its existing info list is
			// never replaced.
			if (containsKey(p_sn))
				return;
			ArrayList infoList = new ArrayList();
			put(p_sn, infoList);	
			
		}

		/*
		 * add info for this product sn; the product sn is added if missing.
		 */
		public void  addInfoSetProduct ( String p_sn, Properties p_info) {
			Object obj = get(p_sn);
			ArrayList infoList;
			if ( obj != null) {
				infoList = (ArrayList)obj;
			}
			else {
				// A missing serial number gets an empty list before the info is added, so this
				// method never loses an info set.
				addProductSN(p_sn);
				infoList = (ArrayList)get(p_sn);
			}
			infoList.add( p_info);
    }
		/*
		 * return all the product sn as a String array
		 */
		public String[] getProductSns() {
			// The order of the serial numbers follows HashMap iteration and is not sorted.
			ArrayList lst =  new ArrayList(keySet());
			String[] sns = (String[])lst.toArray( new String[lst.size()]);
			return sns;
		}

		/*
		 * return the list of info sets of the product sn given by the parameter
		 * p_sn
		 */
		public ArrayList getInfos ( String p_sn) {
			Object obj = get(p_sn);
			// An unknown serial number gives null here, while getInfoListSize gives 0 for the same
			// case.
			if ( obj == null)  { return null;}
			ArrayList infoList  = (ArrayList)obj;
			return infoList;
		}

		/*
		 * return the product name from the info list of the specified product sn
		 */
		public String getProductName( String p_sn) {
			// A known serial number with an empty info list throws here rather than returning
			// null.
			Properties info = getInfoSetPropertiesById(p_sn, 0);
			if (info == null) return null;
			Object obj = info.get("NAME");
			if ( obj != null) {
				return (String)obj;
			}
			return null;
		}

		/*
		 * return info list size of specified product sn
		 */
		public int getInfoListSize( String p_sn) {
			Object obj = get(p_sn);
			if ( obj == null ) { return 0; }
			ArrayList infoList = (ArrayList)obj;
			return infoList.size();
		}

		/*
		 * return Properties of info set with given product sn and index
		 * Properties (info set)
		 */
		public Properties getInfoSetPropertiesById(String p_sn, int p_id) {
			Object obj = get(p_sn);
			if ( obj == null)  {return null;}
			ArrayList infoList = (ArrayList)obj;
			// An index outside the list throws IndexOutOfBoundsException; only an unknown serial
			// number returns null.
			Object obj_prop = infoList.get(p_id); 
			if ( obj_prop == null) return null;
			return (Properties)obj_prop;
		}

		public boolean isEnabled(String p_sn) {
			Properties info = getInfoSetPropertiesById(p_sn, 0);
			if (info != null ) {
				String state = info.getProperty( PROP_STATE);
				// Enabled only when the first info set's STATE equals ToolKits.STATE_ENABLE; a
				// missing state counts as disabled.
				if ((state != null) && (state.equals ( ToolKits.STATE_ENABLE))) {
					return true;
				}
			}	

			return false;
			
		}
	}
