package com.borland.sanctuary.el.common;

import com.borland.sanctuary.el.flexlm.FlexlmNetworkedLicense;
import com.borland.sanctuary.lm.mgr.OrderedProductInfo;
import com.borland.sanctuary.lm.mgr.SlipManager;
import com.borland.sanctuary.lm.mgr.SlipManagerHooks;

import java.io.File;

/**
 * Implementation of lm manager hooks interface to allow overriding product
 * information.  When a license file is present in the license directory,
 * custom attributes pointing to it are set and the ordered product info
 * object is marked as being transient.
 */
public class HooksImpl implements SlipManagerHooks {
    /**
     * Delegates to the File overload using the manager's default license directory.
     */
    @Override
    public void overrideProductInfo(SlipManager slipManager, OrderedProductInfo info) {
        overrideProductInfo(slipManager.getDefaultDir(), info);
    }

    @Override
    public void overrideProductInfo(File licDir, OrderedProductInfo info) {
        // A null info is ignored, so callers need not check before calling.
        if (info != null)  {
            File file = new File(licDir, FlexlmNetworkedLicense.LICENSE_FILE_NAME);
            // Attributes and the transient flag change only when the license file exists;
            // otherwise info is left untouched.
            if (file.exists()) {
                // set license type and path to license file
                info.setCustomAttribute("styp", Integer.toString(1));
                // The absolute path is stored so checkout later uses this file as its license
                // location instead of port@host.
                info.setCustomAttribute(FlexlmNetworkedLicense.FLEX_FILEPATH_KEY, file.getAbsolutePath());
                // enable transient sessions
                info.setTransient(true);
            }
        }
    }
}
