/*
 * Describes an MTOP call to the common timestamp API that accepts any version and needs neither
 * ecode nor a session.
 */
package com.zalnotra.msg.ui.mtop.time;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request of the server clock.
 */
public class GetTimeStampRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.common.getTimestamp";
    public String VERSION = "*";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
