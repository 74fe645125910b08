/*
 * Builds the expression panel data for an IM chat input: one table keyed "lion" holding 30 emoji
 * icons, 10 stickers and 15 default faces, plus a strip of three bar entries. getExpressionTable
 * calls the three build methods in turn and lays their results into one SparseArray under
 * consecutive integer keys, so emoji take keys 0–29, stickers 30–39 and default faces 40–54. Each
 * build method pairs its arrays by index: the icon or URL array sets the loop bound, and the codes
 * and names it writes into the shared expressionCodes and expressionNames fields must be at least
 * that long. Sticker and default-face names are read from string resources at build time.
 */
package com.sc.lazada.im.component.config;

import android.util.SparseArray;

import com.sc.lazada.im.ImResources;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.component.panel.ExpressProvider;
import com.taobao.message.opensdk.component.panel.model.Expression;
import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.message.opensdk.component.panel.model.ExpressionTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the "lion" expression table: emoji icons, animated stickers and default faces.
 */
public class LionExpressProvider implements ExpressProvider {

    /**
     * Bar icons for getExpressionBarList; the array length sets how many bar entries are produced,
     * and index 0 becomes the initially selected entry.
     */
    protected int[] barIconRes = new int[]{
            ImResources.Drawable2.smiling,
            ImResources.Drawable2.thumbnail_2018double12,
            ImResources.Drawable2.thumbnail_static
    };

    /**
     * Thirty emoji icons, matched by index to the codes and names in buildEmojiExpressions; its
     * length bounds that loop, so adding an icon without adding a code and a name there throws
     * ArrayIndexOutOfBoundsException.
     */
    protected int[] emojiIconRes = new int[]{
            ImResources.Drawable2.yum,
            ImResources.Drawable2.blowingkiss,
            ImResources.Drawable2.smiling,
            ImResources.Drawable2.wow,
            ImResources.Drawable2.beaming,
            ImResources.Drawable2.grinning,
            ImResources.Drawable2.winking,
            ImResources.Drawable2.sunglasses,
            ImResources.Drawable2.tearsofjoy,
            ImResources.Drawable2.sob,
            ImResources.Drawable2.grumpy,
            ImResources.Drawable2.openmouth,
            ImResources.Drawable2.weary,
            ImResources.Drawable2.disappointed,
            ImResources.Drawable2.sleepy,
            ImResources.Drawable2.emojis_like,
            ImResources.Drawable2.ok,
            ImResources.Drawable2.thanks,
            ImResources.Drawable2.clap,
            ImResources.Drawable2.shake,
            ImResources.Drawable2.rose,
            ImResources.Drawable2.lips,
            ImResources.Drawable2.beer,
            ImResources.Drawable2.heart,
            ImResources.Drawable2.redpocket,
            ImResources.Drawable2.exclamationmark,
            ImResources.Drawable2.questionmark,
            ImResources.Drawable2.partypopper,
            ImResources.Drawable2.kitty,
            ImResources.Drawable2.puppy
    };

    /**
     * Fifteen default-face icons, matched by index to the fifteen codes and names in
     * buildDefaultExpressions; its length is that loop's bound.
     */
    protected int[] defaultIconRes = new int[]{
            ImResources.Drawable2.default_f001,
            ImResources.Drawable2.default_f002,
            ImResources.Drawable2.default_f003,
            ImResources.Drawable2.default_f004,
            ImResources.Drawable2.default_f005,
            ImResources.Drawable2.default_f006,
            ImResources.Drawable2.default_f007,
            ImResources.Drawable2.default_f008,
            ImResources.Drawable2.default_f009,
            ImResources.Drawable2.default_f010,
            ImResources.Drawable2.default_f011,
            ImResources.Drawable2.default_f012,
            ImResources.Drawable2.default_f013,
            ImResources.Drawable2.default_f014,
            ImResources.Drawable2.default_f015,
    };

    /**
     * Twenty image addresses, ten animated and ten still; each one is referenced exactly once by
     * emojiGifUrls or stickerImageUrls below.
     */
    public final static String yumGifUrl = "https://static.example/other/im/43ea34cdabedbd546c81bfe3c3992a49.gif";
    public final static String thankYouJpgUrl = "https://static.example/other/im/017fe2e76a60ef0c972e84db863f8b7b.jpg";
    public final static String blowingKissGifUrl = "https://static.example/other/im/039e8ec18dd29b48e4f4db9a7ad9dbf0.gif";
    public final static String likePngUrl = "https://static.example/other/im/cac3f81cc3ddd5fe01f5cc983f31778c.png";
    public final static String smilingGifUrl = "https://static.example/other/im/cdcf9fe68f1bd86e085b7ff8d722fb39.gif";
    public final static String okPngUrl = "https://static.example/other/im/008fca0c2d6488cb2491f68808322a7b.png";
    public final static String wowGifUrl = "https://static.example/other/im/a642aa663268933605d089ccc6f91597.gif";
    public final static String noPngUrl = "https://static.example/other/im/4b29a4cea1e553c2a00d8aaeeca95be4.png";
    public final static String beamingGifUrl = "https://static.example/other/im/4389909a2fb60a504c971f517f62be6f.gif";
    public final static String kissesPngUrl = "https://static.example/other/im/84f70ebb4acad8752a3f9f3b1f0c58d5.png";
    public final static String grinningGifUrl = "https://static.example/other/im/0980e50b28d616abb96bcbf78dc6b829.gif";
    public final static String giftPngUrl = "https://static.example/other/im/97c4bb16d7272efc5c9833506555c2f9.png";
    public final static String winkingGifUrl = "https://static.example/other/im/a04becd469b9c4047767fbcf3982f8cc.gif";
    public final static String shoppingDayJpgUrl = "https://static.example/other/im/7f49c53ae2c8909afeec2eb2e152e820.jpg";
    public final static String sunglassesGifUrl = "https://static.example/other/im/10b09eea2cabdf5e5f652b5ca6866486.gif";
    public final static String peepPngUrl = "https://static.example/other/im/99a7ae380577d6dbb7fda768a2d7214e.png";
    public final static String tearsOfJoyGifUrl = "https://static.example/other/im/abf25485d9af5482d82fcc7e5e62ad66.gif";
    public final static String vouchersPngUrl = "https://static.example/other/im/041dc5155f6e775d08d713b4f97b7e38.png";
    public final static String sobGifUrl = "https://static.example/other/im/ac2f3faae4e1e001f598a654cebf98da.gif";
    public final static String buyBuyBuyPngUrl = "https://static.example/other/im/f45c084cd83d84fa75b17ced97d3612a.png";


    /**
     * Animated images for the ten stickers; its length bounds the sticker loop, and entry i is
     * paired with stickerImageUrls[i], e.g. index 0 couples yumGifUrl with thankYouJpgUrl under
     * the code "[thank you]".
     */
    protected String[] emojiGifUrls = new String[] {
            yumGifUrl,
            blowingKissGifUrl,
            smilingGifUrl,
            wowGifUrl,
            beamingGifUrl,
            grinningGifUrl,
            winkingGifUrl,
            sunglassesGifUrl,
            tearsOfJoyGifUrl,
            sobGifUrl
    };

    /**
     * Still images for the ten stickers, read at the same index as emojiGifUrls, so this array
     * must be at least as long as that one.
     */
    protected String[] stickerImageUrls = new String[] {
            thankYouJpgUrl,
            likePngUrl,
            okPngUrl,
            noPngUrl,
            kissesPngUrl,
            giftPngUrl,
            shoppingDayJpgUrl,
            peepPngUrl,
            vouchersPngUrl,
            buyBuyBuyPngUrl
    };

    /**
     * Scratch arrays shared by the three build methods: each method overwrites both fields before
     * its loop, so call order does not matter, but after getExpressionTable they hold the
     * default-face codes and names.
     */
    protected String[] expressionCodes = null;
    protected String[] expressionNames = null;
    /**
     * Nothing to set up here because the icon and URL arrays come from field initializers;
     * localized names are resolved later, when a build method runs.
     */
    public LionExpressProvider() {

    }

    /**
     * Returns a new map on every call with the single key "lion", whose SparseArray holds 55
     * entries in this order: emoji, then stickers, then default faces. Keys are contiguous, so
     * "[sob]" sits at key 9, "[thank you]" at 30, "[happy]" at 40 and "[heart]" at 54.
     */
    @Override
    public Map<String, ExpressionTable> getExpressionTable() {
        Map<String, ExpressionTable> table = new LinkedHashMap<String, ExpressionTable>();

        ExpressionTable emojiTable = new ExpressionTable();
        // A fresh SparseArray per call, so repeated calls never add to an earlier table.
        emojiTable.mExpressions = new SparseArray<Expression>();
        List<Expression> emojiList = buildEmojiExpressions();
        // Emoji fill keys 0 to 29 directly from their list positions.
        for(int i = 0; i < emojiList.size(); i++) {
            emojiTable.mExpressions.put(i, emojiList.get(i));
        }


        List<Expression> stickerList = buildStickerExpressions();
        // Because keys 0–29 are contiguous and none repeat, size() returns 30, which is the next
        // free key; a gap or a duplicate key would make later entries overwrite or shift.
        int emojiSize = emojiTable.mExpressions.size();
        for (int i = 0; i < stickerList.size(); i++) {
            emojiTable.mExpressions.put(emojiSize + i, stickerList.get(i));
        }

        // Taken after the stickers are added, so it is 40 and the default faces land on keys
        // 40–54.
        int toSize = emojiTable.mExpressions.size();
        List<Expression> defaultList = buildDefaultExpressions();
        for (int i = 0; i < defaultList.size(); i++) {
            emojiTable.mExpressions.put(toSize + i, defaultList.get(i));
        }

        // Column count 5 and row count 2 apply to the whole combined table, not to each of the
        // three groups separately.
        emojiTable.mColumn = 5;
        emojiTable.mRow = 2;
        emojiTable.mType = 0;
        // The table's own bar icon is the first default face, which is set here independently of
        // barIconRes.
        emojiTable.mBarIconRes = ImResources.Drawable2.default_f001;

        // "lion" is the only key this provider puts into the map.
        table.put("lion", emojiTable);

        return table;
    }

    /**
     * Builds the 30 emoji with type argument 0, each from an icon resource, a bracketed code and a
     * plain name at the same index.
     */
    protected List<Expression> buildEmojiExpressions() {
        List<Expression> list = new ArrayList<>();
        // The codes and names sit in separate arrays, so they line up only by position; index 15
        // pairs the emojis_like icon with "[thumbs]", and index 23 pairs the heart icon with
        // "[pinkheart]".
        expressionCodes = new String[] {
                "[yum]",
                "[blowingkiss]",
                "[smiling]",
                "[wow]",
                "[beaming]",
                "[grinning]",
                "[winking]",
                "[sunglasses]",
                "[tearsofjoy]",
                "[sob]",
                "[grumpy]",
                "[openmouth]",
                "[weary]",
                "[disappointed]",
                "[sleepy]",
                "[thumbs]",
                "[okay]",
                "[thanks]",
                "[clap]",
                "[shake]",
                "[rose]",
                "[lips]",
                "[beer]",
                "[pinkheart]",
                "[redpocket]",
                "[exclamationmark]",
                "[questionmark]",
                "[partypopper]",
                "[kitty]",
                "[puppy]"
        };

        expressionNames = new String[]{
                "yum",
                "blowingkiss",
                "smiling",
                "wow",
                "beaming",
                "grinning",
                "winking",
                "sunglasses",
                "tearsofjoy",
                "sob",
                "grumpy",
                "openmouth",
                "weary",
                "disappointed",
                "sleepy",
                "thumbs",
                "okay",
                "thanks",
                "clap",
                "shake",
                "rose",
                "lips",
                "beer",
                "pinkheart",
                "redpocket",
                "exclamationmark",
                "questionmark",
                "partypopper",
                "kitty",
                "puppy"
        };
        // Looping up to emojiIconRes.length reads expressionCodes and expressionNames at the same
        // index, so both must contain at least 30 entries.
        for (int i = 0; i < emojiIconRes.length; i++) {
            Expression expression = new Expression(0,emojiIconRes[i], expressionCodes[i], expressionNames[i]);
            list.add(expression);
        }

        return list;
    }

    /**
     * Builds the ten stickers with type argument 1; unlike the other groups, each sticker carries
     * two image addresses, an animated one and a still one, instead of a drawable resource.
     */
    protected List<Expression> buildStickerExpressions() {
        List<Expression> list = new ArrayList<>();
        // Sticker codes may contain spaces, e.g. "[gift for you]", unlike the single-word emoji
        // codes.
        expressionCodes = new String[] {
                "[thank you]",
                "[like]",
                "[ok]",
                "[no]",
                "[kisses]",
                "[gift for you]",
                "[shopping day]",
                "[peep]",
                "[vouchers]",
                "[buy buy buy]"
        };
        // Names come from the Android resources of the context UIConfigManager supplies, so they
        // are looked up in that context's current locale every time this method runs.
        expressionNames = new String[] {
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_thankyou),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_like),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_ok),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_no),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_kisses),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_giftforyou),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_shoppingday),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_peep),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_vouchers),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_buybuybuy)
        };

        // Bounded by emojiGifUrls.length, so stickerImageUrls, expressionCodes and expressionNames
        // must each be at least ten long.
        for (int i = 0; i < emojiGifUrls.length; i++) {
            Expression expression = new Expression(1,
                    emojiGifUrls[i], stickerImageUrls[i], expressionCodes[i], expressionNames[i]);
            list.add(expression);
        }

        return list;
    }

    /**
     * Builds the fifteen default faces with type argument 2, pairing each drawable with a code and
     * a localized name at the same index.
     */
    protected List<Expression> buildDefaultExpressions() {
        List<Expression> list = new ArrayList<>();
        // Several of these codes are close to emoji codes but not the same, e.g. "[heart]" here
        // against "[pinkheart]" among the emoji, so the two groups keep distinct codes.
        expressionCodes = new String[]{
                "[happy]",
                "[veryhappy]",
                "[laughing]",
                "[smirking]",
                "[inlove]",
                "[thumbsup]",
                "[surprised]",
                "[shocked]",
                "[sad]",
                "[crying]",
                "[confused]",
                "[shy]",
                "[angry]",
                "[disgust]",
                "[heart]"
        };
        // Localized exactly as the sticker names are, using the context that UIConfigManager
        // provides when this method is called.
        expressionNames = new String[]{
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_happy),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_veryhappy),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_laughing),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_smirking),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_inlove),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_thumbsup),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_surprised),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_shocked),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_sad),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_crying),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_confused),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_shy),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_angry),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_disgust),
                UIConfigManager.getInstance().getLocalContext().getResources().getString(ImResources.StringRes2.lazada_im_sticker_heart)
        };
        // Bounded by defaultIconRes.length (15), and the codes and names arrays above are written
        // to that same length.
        for (int i = 0; i < defaultIconRes.length; i++) {
            Expression expression = new Expression(2,
                    defaultIconRes[i], expressionCodes[i], expressionNames[i]);
            list.add(expression);
        }

        return list;
    }

    /**
     * Produces one bar entry per barIconRes element, with positions 0, 1 and 2. Only the first
     * entry starts selected and gets type 0; each later entry is unselected with type 1.
     */
    @Override
    public List<ExpressionBar> getExpressionBarList() {
        List<ExpressionBar> list = new ArrayList<>();
        for (int i = 0; i < barIconRes.length; i++) {
            ExpressionBar expressionBar = new ExpressionBar();
            // The position equals the array index, so reordering barIconRes reorders the bar
            // itself.
            expressionBar.setPosition(i);
            // The selection flag and type are chosen purely by index: with three icons, the
            // smiling icon at 0 is selected with type 0, while the two thumbnails at 1 and 2 get
            // type 1.
            if (i == 0) {
                expressionBar.setSelect(true);
                expressionBar.setType(0);
            } else {
                expressionBar.setSelect(false);
                expressionBar.setType(1);
            }
            expressionBar.setIconRes(barIconRes[i]);
            list.add(expressionBar);
        }
        return list;
    }
}
