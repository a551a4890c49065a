package com.borland.sanctuary.el;

import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.ServerHeartbeat;

/**
 callback interface for various events on a license
 */
public interface SanctHandler {
  /**
   * A return value of 1 stops the heartbeat, or keeps it from starting when status is 5. Other
   * return values are ignored.
   */
  int handleEvent(int status, NetworkedLicense lic, ServerHeartbeat floater);
}
