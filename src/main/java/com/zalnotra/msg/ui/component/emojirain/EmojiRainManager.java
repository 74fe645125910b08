/*
 * Parses the emoji-rain config string from MessengerConfig into EmojiGroup objects and starts an
 * asynchronous Phenix download for each group's URLs. It then picks which bitmaps to show for a
 * piece of user input. init must run first; until then getEmojiBitmaps returns null. Bitmaps reach
 * a group only in download success callbacks, so a lookup made before they arrive gets nothing
 * from that group.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalnotra.msg.ui.util.MessengerConfig;
import com.taobao.message.opensdk.util.BitmapUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiRainManager {
    private List<EmojiGroup> emojiGroups;
    private static EmojiRainManager instance;

    public static EmojiRainManager getInstance() {
        if (instance == null) {
            synchronized (EmojiRainManager.class) {
                instance = new EmojiRainManager();
            }
        }
        return instance;
    }

    private EmojiRainManager() {}

    public void init() {
        loadConfig();
    }

    private void loadConfig() {
        // Once any group has loaded, later init calls do nothing, so images are fetched only once.
        // If the config yielded no groups, the next call tries again.
        if (null != emojiGroups && !emojiGroups.isEmpty()) {
            return;
        }
        String str = MessengerConfig.getEmojiRainConfig();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray array = jsonObject.optJSONArray("config");

            // Entries that are not JSON objects are skipped. An object missing "key" or "url"
            // still adds a group, whose matching list stays null.
            if (null != array && array.length() > 0) {
                emojiGroups = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (null != object) {
                        JSONArray keyArray = object.optJSONArray("key");
                        JSONArray urlArray = object.optJSONArray("url");
                        EmojiGroup group = new EmojiGroup(keyArray, urlArray);
                        emojiGroups.add(group);
                    }
                }
            }
            if (null == emojiGroups || emojiGroups.isEmpty()) {
                return;
            }
            for (int i = 0; i < emojiGroups.size(); i++) {
                EmojiGroup emojiGroup = emojiGroups.get(i);
                List<String> urls = emojiGroup.getUrls();
                if (null != urls && !urls.isEmpty()) {
                    for (int j=0; j<urls.size();j++) {
                        // Copy of the loop index that the callback uses to find its group in the
                        // list.
                        int position = i;
                        Phenix.instance().load(urls.get(j)).releasableDrawable(true)
                                .failListener(new IPhenixListener<FailPhenixEvent>() {
                                    @Override
                                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                        // A failed load adds nothing, so a group whose every URL
                                        // fails keeps a null bitmap list and never supplies
                                        // bitmaps.
                                        return false;
                                    }
                                })
                                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                                    @Override
                                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                        // Intermediate results are ignored, so each URL that loads
                                        // adds one bitmap, the result of BitmapUtil.zoomBitmap
                                        // with 45 and 45. The group's list is created on the first
                                        // success.
                                        if (null != succPhenixEvent.getDrawable() && !succPhenixEvent.isIntermediate()) {
                                            Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                                            if (null != bitmap) {
                                                if (emojiGroups.get(position).getBitmaps() == null) {
                                                    emojiGroups.get(position).setBitmaps(new ArrayList<Bitmap>());
                                                }
                                                emojiGroups.get(position).getBitmaps()
                                                        .add(BitmapUtil.zoomBitmap(bitmap, 45, 45));
                                            }
                                        }
                                        return true;
                                    }
                                }).fetch();
                    }
                }
            }
        } catch (JSONException e) {
            // Here only the JSONObject constructor throws, since the opt methods return null
            // instead, so a malformed config leaves emojiGroups null.
            e.printStackTrace();
        }

    }

    /**
     * Walks the groups in config order. A key counts only if the lowercased input contains it and
     * the key's pattern then finds a match there. For "Ready now", the key "ready" passes both
     * tests through ^ready(\s)+. The input must be non-null, and the result is an empty list when
     * nothing matches.
     */
    public List<Bitmap> getEmojiBitmaps(String userInput) {
        if (null == emojiGroups) {
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        boolean issueOccur = false;
        for (int i = 0; i < emojiGroups.size(); i++) {
            EmojiGroup emojiGroup = emojiGroups.get(i);
            List<String> keys = emojiGroup.getKeys();
            if (null != keys && !keys.isEmpty()) {
                for (int j = 0; j < keys.size(); j++) {
                    String key = keys.get(j);
                    if (userInput.toLowerCase().contains(key.toLowerCase())) {
                        if (null != emojiGroup.getPatternMaps()
                                && emojiGroup.getPatternMaps().get(key).matcher(userInput.toLowerCase()).find()) {
                            // A matching key in a group that has no bitmaps yet does not end the
                            // search; later keys and groups are still tried.
                            if (null != emojiGroup.getBitmaps()) {
                                bitmaps.addAll(emojiGroup.getBitmaps());
                                issueOccur = true;
                                break;
                            }
                        }
                    }
                }
                // Stops at the first group that supplied bitmaps, so the result holds at most one
                // group's images.
                if (issueOccur) {
                    break;
                }
            }
        }
        return bitmaps;
    }
}
