// Stand-in for the MTOP SDK's per-request network properties (the maker's network client): what the
// app sets on a builder (method, headers, timeouts, retries, login UI, open-platform keys...).
package mtopsdk.mtop.common;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {
    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public JsonTypeEnum jsonType;
    public Map<String, String> requestHeaders = new HashMap<>();
    public int connTimeout = 10000;
    public int socketTimeout = 15000;
    public int retryTimes;
    public boolean showLoginUI = true;
    public ApiTypeEnum apiType;
    public boolean isInnerOpen;
    public String openAppKey;
    public String miniAppKey;
    public String reqAppKey;
    public String authCode;
    public String reqBizExt;
    public String bizTopic;
    public int bizId;
    public int wuaFlag = -1;
    public boolean useCache;
    public String customOnlineDomain;
    public String customPreDomain;
    public String customDailyDomain;
    public String ttid;
}
