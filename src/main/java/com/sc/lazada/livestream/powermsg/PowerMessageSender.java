/*
 * Sends power messages on behalf of the live stream code. sendForResult wraps
 * InteractBusiness.countDig in an RxJava Single that emits the callback's result code. sendMessage
 * passes a message to PowerMsgClient with 108 as its first argument, and its callback does nothing
 * with the result.
 */
package com.sc.lazada.livestream.powermsg;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgClient;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Map;

public class PowerMessageSender {

    private static final String TAG = "b";

    public Single<Integer> sendForResult(final String liveId, final int countNum) {
        // Single.create is lazy, so countDig runs once for each subscription and not when this
        // method is called.
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(final SingleEmitter<Integer> emitter) throws Exception {

                com.taobao.taolive.sdk.business.InteractBusiness.countDig(liveId, countNum, new IPowerMsgCallback() {
                    @Override
                    public void onResult(int i, Map<String, Object> map, Object... objects) {
                        // Every result code is emitted as a success, whatever its value; no error
                        // is signalled, and nothing is emitted once the subscriber has disposed.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(i);
                        }
                    }
                });

            }
        });
    }

    public void sendMessage(PowerMessage message2){
        PowerMsgClient.sendMessage(108, message2, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {

            }
        });
    }

}
