/*
 * Prepares a directory for the naming service through a JNDI DirContext. It adds any missing
 * attribute and object class definitions to the directory schema, binds a version entry, and
 * creates the lookup, counter, NameSpace and ClusterRoot entries. The static tables are parallel
 * arrays read by index, which create turns into Attributes sets and hands to checkDefinition. When
 * the version entry already exists, upgradeSchema rewrites older entries and sets the version to
 * 2. Failures are logged through the shared LOG._logger rather than thrown.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

class JNDISchema
{
	/**
	 * Object class names; index i here matches row i of ocIDs, ocValues, ocMustAttr and
	 * ocMaybeAttr.
	 */
	static final String[]	ocNames = new String[] {"namingObject", "nsValueItem"};

	/**
	 * Each row lists the schema attribute IDs for one object class; create pairs entry j with
	 * entry j of the same row in ocValues, so rows in the two tables must have equal length.
	 */
	static final String[][] ocIDs = {
		{"NUMERICOID", "NAME", "SUP", "STRUCTURAL"},
		{"NUMERICOID", "NAME", "SUP", "STRUCTURAL"}
	};
	static final String[][] ocValues = {
		{"1.3.6.1.4.1.42.2.27.4.2.12", "namingObject", "top", "true"},
		{"1.3.6.1.4.1.42.2.27.4.2.13", "nsValueItem", "top", "true"}
	};

	/**
	 * Required attributes per object class; an empty row adds no MUST attribute, so namingObject
	 * gets none.
	 */
	static final String[][] ocMustAttr = {
		new String[0],
		new String[] {"cn", "nsValueInt" }
	};

	/**
	 * Optional attributes per object class, turned into one multi-valued MAY attribute;
	 * nsValueItem has none.
	 */
	static final String[][] ocMaybeAttr = {
		new String[] {
			"nameid", "namekind",
			"ctxtype", "parentctxindex", "ctxindex", "corbaIor", 
			"linkref", "binding", "isroot", "deleted", "criteriontype" },
		new String[0]
	};

	/**
	 * Attribute names in the same order as the rows of attrIDs and attrValues; checkDefinition
	 * uses the index of a name to pick its definition, so reordering one table without the others
	 * defines a name with another attribute's values.
	 */
	static final String[] attrNames = {
		"corbaIor",
		"nameid", "namekind",
		"ctxtype", "parentctxindex", "ctxindex",
		"linkref", "binding", "isroot", "deleted", "criteriontype"
	};

	/**
	 * Only the first row, for corbaIor, carries SINGLE-VALUE, making that attribute single-valued;
	 * the others may hold several values.
	 */
	static final String[][] attrIDs = {
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX", "SINGLE-VALUE"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"},
		{"NUMERICOID", "NAME", "EQUALITY", "SYNTAX"}
	};
	/**
	 * Values matched to attrIDs by row and column; for example row 0, column 4 gives SINGLE-VALUE
	 * the value true.
	 */
	static final String[][] attrValues = {
		{"1.3.6.1.4.1.42.2.27.4.1.14", "corbaIor", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15", "true"},
		{"1.3.6.1.4.1.42.2.27.4.1.16", "nameid", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.17", "namekind", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.18", "ctxtype", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.19", "parentctxindex", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.20", "ctxindex", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.21", "linkref", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.22", "binding", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.23", "isroot", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.24", "deleted", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"},
		{"1.3.6.1.4.1.42.2.27.4.1.25", "criteriontype", 
			"caseExactMatch", "1.3.6.1.4.1.1466.115.121.1.15"}
	};


	/**
	 * Puts the JNDI naming - specific objects in the schema
	 */
	public void create(DirContext ctx)
	{
		// Every log call checks for a null logger first, since LOG._logger stays null until
		// LOG.updateLogger is called.
		if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
			LOG._logger.info(null, "JNDISchema.create(): Entered.");
		try
		{
			// extend the schema
			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
				LOG._logger.info(null, "JNDISchem.create: extending the schema ...");
			// Schema root of the directory; checkDefinition looks up the AttributeDefinition and
			// ClassDefinition entries beneath it.
			DirContext schema = ctx.getSchema("");

			Vector attrNamesVector = new Vector();
			// add the list of attribute names
			for(int i=0; i < Array.getLength(attrNames); i++)
				attrNamesVector.addElement(attrNames[i]);

			// create a BasicAttributes for each new attribute
			Attributes[] attributeValuesArray = new Attributes[Array.getLength(attrIDs)];
			// Builds one case-insensitive Attributes set per attribute definition; row 0, for
			// example, yields NUMERICOID, NAME, EQUALITY, SYNTAX and SINGLE-VALUE for corbaIor.
			for(int i=0; i < Array.getLength(attrIDs); i++)
			{
				attributeValuesArray[i] = new BasicAttributes(true);
				for(int j=0; j < Array.getLength(attrIDs[i]); j++)
					attributeValuesArray[i].put(attrIDs[i][j], attrValues[i][j]);
			}

			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
				LOG._logger.info(null, "JNDISchema.create(..): Checking whether to add Attributes");

			// check whether the attribute is defined, if not, define it
			checkDefinition(schema, 
			                attrNamesVector,
			                "AttributeDefinition",
			                attributeValuesArray);

			// Attribute definitions are added before the object classes, whose MUST and MAY lists
			// name those attributes.
			Vector ocNamesVector = new Vector();
			for(int i=0; i < Array.getLength(ocNames); i++)
				ocNamesVector.addElement(ocNames[i]);

			// set the object classes
			Attributes[] objectClassArray = new Attributes[Array.getLength(ocIDs)];
			for(int i=0; i < Array.getLength(ocIDs); i++)
			{
				objectClassArray[i] = new BasicAttributes(true);
				for(int j=0; j < Array.getLength(ocIDs[i]); j++)
					objectClassArray[i].put(ocIDs[i][j], ocValues[i][j]);
			}

			// add the must attributes
			for(int i = 0; i < Array.getLength(ocMustAttr); i++)
			{
				Attribute attribute = null;
				// Rows of zero length are skipped, so no empty MUST attribute is put.
				if( Array.getLength(ocMustAttr[i]) >= 1 )
				{
					// The first name seeds the attribute and the rest are added as further values,
					// giving nsValueItem one multi-valued MUST holding cn and nsValueInt.
					attribute = new BasicAttribute("MUST", ocMustAttr[i][0]);
					for(int j=1; j < Array.getLength(ocMustAttr[i]); j++)
						attribute.add(ocMustAttr[i][j]);
					objectClassArray[i].put(attribute);
				}
			}

			// add the may attributes
			for(int i = 0; i < Array.getLength(ocMaybeAttr); i++)
			{
				Attribute attribute = null;
				if( Array.getLength(ocMaybeAttr[i]) >= 1 )
				{
					// Same pattern as MUST: namingObject gets one MAY attribute holding its eleven
					// names.
					attribute = new BasicAttribute("MAY", ocMaybeAttr[i][0]);
					for(int j=1; j < Array.getLength(ocMaybeAttr[i]); j++)
						attribute.add(ocMaybeAttr[i][j]);
					objectClassArray[i].put(attribute);
				}
			}

			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
				LOG._logger.info(null, "JNDISchema.create(..): Checking whether to add object class");

			// check for object class defs
			checkDefinition(schema, 
			                ocNamesVector,
			                "ClassDefinition",
			                objectClassArray);

			// add objects
			Attributes attrs = new BasicAttributes(true);

			attrs.put(new BasicAttribute("cn", "version"));
			attrs.put(new BasicAttribute("objectClass", "nsvalueitem"));
			attrs.put(new BasicAttribute("nsvalueint", "2"));
			try
			{
				// Binding cn=version with value 2 succeeds only when the entry is absent; if it is
				// already there, the directory holds earlier data and upgradeSchema migrates it.
				ctx.bind("cn=version", null, attrs);
			}
			catch (NameAlreadyBoundException bound)
			{
				upgradeSchema(ctx);
			}

			Attribute obClass;
			Attribute value;
			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
				LOG._logger.info(null, "JNDISchema.create(..): creating attr for cn=lookup...");
			attrs = new BasicAttributes(true);
			obClass = new BasicAttribute("objectClass","nsvalueitem");
			value   = new BasicAttribute("nsvalueint","0");
			attrs.put(obClass);
			attrs.put(value);
			attrs.put(new BasicAttribute("cn", "lookup"));

			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
				LOG._logger.info(null, "JNDISchema.create: creating cn=lookup...");
			try
			{
				// An existing cn=lookup is left as it is; the empty catch lets repeated runs
				// continue.
				ctx.createSubcontext("cn=lookup", attrs);
			}
			catch (NameAlreadyBoundException bound)
			{
			}

			attrs = new BasicAttributes(true);
			obClass = new BasicAttribute("objectClass","nsvalueitem");
			value   = new BasicAttribute("nsvalueint","0");
			attrs.put(obClass);
			attrs.put(value);

			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
			{
				LOG._logger.info(null, "JNDISchema.create: creating cn=NameSpace...");
				LOG._logger.info(null, "JNDISchema.create: creating cn=ClusterRoot...");
			}
			try
			{
				// The later put of cn ClusterRoot replaces this value, since an Attributes set
				// keeps one attribute per ID; if cn=NameSpace already exists, the exception also
				// skips creating ClusterRoot.
				attrs.put(new BasicAttribute("cn","NameSpace"));
				DirContext nameSpaceCtx = ctx.createSubcontext("cn=NameSpace",attrs);
				attrs.put(new BasicAttribute("cn","ClusterRoot"));
				// ClusterRoot is created through the new NameSpace context, so its name is
				// relative to it.
				nameSpaceCtx.createSubcontext("cn=ClusterRoot",attrs);
			}
			catch (NameAlreadyBoundException bound)
			{
			}

			attrs = new BasicAttributes(true);
			obClass = new BasicAttribute("objectClass","nsvalueitem");
			value   = new BasicAttribute("nsvalueint","0");
			attrs.put(obClass);
			attrs.put(value);
			attrs.put(new BasicAttribute("cn", "counter"));
			try
			{
				// The counter entry sits under cn=lookup, so it depends on lookup having been
				// created above or on an earlier run.
				ctx.createSubcontext("cn=counter,cn=lookup",attrs);
			}
			catch (NameAlreadyBoundException bound)
			{
			}
		}
		catch( NamingException ne)
		{
			// Any NamingException or other Exception ends the remaining steps but is only logged,
			// so the caller sees no failure.
			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
				LOG._logger.err(null, "JNDISchema.create: caught NamingException:",
					new Object[]{}, ne);
		}
		catch (Exception e)
		{
			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
				LOG._logger.err(null, "JNDISchema.create: caught Exception:",
					new Object[]{}, e);
		}
		if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
			LOG._logger.info(null, "JNDISchema.create: Leaving...");
	}

	/**
	 * check whether the entry exists, if not -
	 * add the component from the list of attributes
	 */
	void checkDefinition(DirContext schema, 
		                   Vector componentsNames,
		                   String componentType,
		                   Attributes[] componentValues)
			 throws NamingException
	{
		if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
			LOG._logger.info(null, "JNDISchema.checkDefinition: Entering...");

		// componentType names the schema container, either AttributeDefinition or ClassDefinition
		// as passed by create.
		DirContext schemaEntry = (DirContext)schema.lookup(componentType);
 
		for (int i = 0; i < componentsNames.size(); i++)
		{ 
			// check our the names of components
			String componentName = (String)componentsNames.elementAt(i);
			// Only a NameNotFoundException counts as missing; an existing definition is kept
			// unchanged, and other NamingExceptions propagate to create.
			try  
			{ 
				// check whether the definition of the component exists
				schemaEntry.lookup(componentName);
			} 
			catch (NameNotFoundException noDef)
			{
				// if the definition does not exist, define it
				if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
					LOG._logger.debug("JNDISchema.checkDefinition(..): Adding " + componentName + " to schema");
				// Adds the cn to the caller's Attributes set in place; componentValues[i] must
				// belong to the name at index i.
				componentValues[i].put(new BasicAttribute("cn", componentName));
				schemaEntry.createSubcontext(componentName, componentValues[i]);
			}
		}
		if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) )
			LOG._logger.info(null, "JNDISchema.checkDefinition: Leaving...");
	}

	/**
	 * Renames entries with an empty namekind so that their binding carries
	 * "VisiNamingNULL" as kind, then sets the schema version to 2.
	 */
	private void upgradeSchema(DirContext ctx)
	{
		try
		{
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// Matches entries across the whole subtree with a non-empty nameid, an empty namekind
			// and deleted equal to 0.
			NamingEnumeration entries = ctx.search("", "(&(!(nameid=))(nameid=*)(namekind=)(deleted=0))", controls);
	    SearchResult result;
			Attributes attrs;
			Attribute nameid, binding;
			String nameidVal, bindingVal, newBindingVal;
			StringBuffer tmp = new StringBuffer(20);
    	String name;
			int namekindIdx;
    	// mods[0] is the same for every entry; only mods[1] is replaced inside the loop.
    	ModificationItem[] mods = new ModificationItem[2];
    	mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, 
				                          new BasicAttribute("namekind", "VisiNamingNULL"));

			while( entries.hasMore() )
			{
				result = (SearchResult)entries.next();
				attrs  = result.getAttributes();

				nameid     = attrs.get("nameid");
				nameidVal  = (String)nameid.get();

				binding    = attrs.get("binding");
				bindingVal = (String)binding.get();

				// tmp is reused for both the binding and the name, so it is cleared before each
				// use.
				tmp.delete(0, tmp.length());
				tmp.append(bindingVal);
				// Inserts the marker right after the nameid prefix of the binding; nameid acct and
				// binding acct give acctVisiNamingNULL.
				tmp.insert(nameidVal.length(), "VisiNamingNULL");
				newBindingVal = tmp.toString();

				name = result.getName();
				tmp.delete(0, tmp.length());
				tmp.append(name);
				// The first occurrence of the old binding within the entry name is replaced with
				// the new one, so the entry's name matches its new binding.
				namekindIdx = name.indexOf(bindingVal);
				tmp.replace(namekindIdx,
				            bindingVal.length() + namekindIdx,
				            newBindingVal);
				ctx.rename(name, tmp.toString());

				mods[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, 
				                             new BasicAttribute("binding", newBindingVal));

				// Attributes are changed at the new name, so this must run after the rename.
				ctx.modifyAttributes(tmp.toString(), mods);
			}

			ModificationItem[] mods2 = new ModificationItem[1];
			mods2[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, 
				                             new BasicAttribute("nsvalueint", "2"));
			// The version is set to 2 only after every matched entry is handled; a NamingException
			// in the loop skips this and leaves the version as it was.
			ctx.modifyAttributes("cn=version", mods2);
		} catch (NamingException ne) {
			if( (LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR) )
			{
				LOG._logger.err(null, "Can't upgrade schema!");
				String message_ = ne.getMessage();
				if(message_ != null && message_.length() != 0)
					LOG._logger.err(null, "Reason: \n" + message_);
			}
		}
	}
}
