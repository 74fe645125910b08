/*
 * Holds the content of one interactive message: seller and buyer ids, a title text, an action
 * count string and a list of actions, each pairing a display text with a code. toMap flattens it
 * into a map with numbered action keys, and fromMap fills the fields back from such a map, using
 * actionSize to choose how many numbered pairs to read.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interaction;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionContent implements RichMessageContentInterface, Serializable {

    public String sellerId;
    public String txt;
    public List<InteractionItem> interactionList;
    public String sellerMasterUserId;
    public String buyerUserId;
    /**
     * Kept as a string; fromMap parses it to bound how many pairs it reads, while toMap writes it
     * back as stored rather than recounting the list.
     */
    public String actionSize;

    public InteractionContent() {
        this.interactionList = new ArrayList<>();
    }


    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("sellerId", sellerId);
        map.put("txt", txt);
        map.put("sellerMasterUserId", sellerMasterUserId);
        map.put("buyerUserId", buyerUserId);
        map.put("actionSize", actionSize);
        // Item i goes under keys numbered i + 1, so a list of two items adds action1Txt,
        // action1Code, action2Txt and action2Code.
        if (interactionList != null && interactionList.size() > 0) {
            for (int i = 0; i < interactionList.size(); i++) {
                int j = i + 1;
                map.put("action" + j + "Txt", interactionList.get(i).getActionTxt());
                map.put("action" + j + "Code", interactionList.get(i).getActionCode());
            }
        }
        return map;
    }


    @Override
    public InteractionContent fromMap(Map<String, Object> map) {

        if (map == null) {
            return null;
        }

        this.sellerId = (String) map.get("sellerId");
        this.txt = (String) map.get("txt");
        this.sellerMasterUserId = (String) map.get("sellerMasterUserId");
        this.buyerUserId = (String) map.get("buyerUserId");
        this.actionSize = (String) map.get("actionSize");

        int size = 10;
        // When actionSize is null or empty this whole block is skipped and interactionList keeps
        // its previous contents.
        if (!TextUtils.isEmpty(actionSize)) {
            try {
                size = Integer.parseInt(actionSize);
                // A negative count falls back to ten, and a count above the number of map entries
                // is cut down to it, e.g. actionSize "50" with 12 entries reads 12 pairs.
                if (size < 0) {
                    size = 10;
                } else if (size > map.size()) {
                    size = map.size();
                }
            } catch (Exception e) {
                // nothing
            } finally {
                // Runs in finally so the list is rebuilt even when parsing throws; a non-numeric
                // actionSize then keeps the default of ten, and pairs absent from the map become
                // items with null text and code.
                interactionList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    int j = i + 1;
                    String actionTxt = (String) map.get("action" + j + "Txt");
                    String actionCode = (String) map.get("action" + j + "Code");
                    InteractionItem interactionItem = new InteractionItem();
                    interactionItem.setActionCode(actionCode);
                    interactionItem.setActionTxt(actionTxt);
                    interactionList.add(interactionItem);
                }
            }
        }


        return this;
    }


    private List<InteractionItem> getTextItem() {
        List<InteractionItem> res = new ArrayList<>();
        InteractionItem item1 = new InteractionItem();
        item1.setActionTxt("Follow our store to join the game");
        item1.setActionCode("action1Code1");
        res.add(item1);

        InteractionItem item2 = new InteractionItem();
        item2.setActionTxt("Have questions?Q&A link");
        item2.setActionCode("action1Code2");
        res.add(item2);

        InteractionItem item3 = new InteractionItem();
        item3.setActionTxt("Hyperlink");
        item3.setActionCode("action1Code2");
        res.add(item3);
        return res;
    }
}
