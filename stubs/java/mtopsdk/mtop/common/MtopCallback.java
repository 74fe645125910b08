// Stand-in for the MTOP SDK's MtopCallback (the maker's network client): holds the finish listener
// a plain MtopBuilder request calls, on the network thread, once the gateway has answered.
package mtopsdk.mtop.common;

public class MtopCallback {
    public interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
