/*
 * A BOA variant that sets its server engine name to "boa_ts" before base initialization.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;

import java.util.Properties;

public class TSIiopBOA extends BOAImpl {

    public void init(ORB orb, Properties props) {
        _seName = "boa_ts";
        super.init(orb, props);
    }
}
