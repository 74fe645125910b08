// Stand-in for the MTOP SDK's global SDK settings (mangled name c_2, the maker's network client):
// azM() is the single instance, azR() the global ttid last registered on an Mtop instance.
package mtopsdk.mtop.global;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private volatile String globalTtid;

    public static c_2 azM() {
        return INSTANCE;
    }

    public String azR() {
        return globalTtid;
    }

    public void setGlobalTtid(String ttid) {
        globalTtid = ttid;
    }
}
