/*
 * Stand-in for the TLog remote-log SDK (com.taobao.tao.log, com.taobao.android.tlog), which no registry
 * serves. Here log lines go to android.util.Log and, once TLogInitializer.init ran, to a local file
 * (<files>/tlog/tlog.log); an upload copies that file with its note into <files>/tlog_uploads/.
 */
package com.taobao.android.tlog.message;

public class TLogMessage {
}
