/*
 * Sets up a template-rendering engine router, hooks it to a template adapter and a custom view,
 * and renders a fixed JSON payload on screen. All the work happens in onCreate, in this order:
 * build the config, create the router, create the adapter, register a notification listener, parse
 * the payload, describe the template by name and version, set up the view with an animated loading
 * background, make it the content view, and render one second later. The router is the one piece
 * of shared state. The adapter, the listener registration and the view all use the same instance,
 * so it must exist before any of them. The listener only removes entries from the adapter, and
 * nothing else shown here reads the adapter.
 */
package com.sc.lazada.component.dinamicx;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.component.ComponentResources;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.af;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;

/**
 * The setup runs once per onCreate call. When Android recreates the activity, for example on a
 * configuration change, it builds a fresh router, adapter, listener and view, and parses and
 * renders the payload again.
 */
public class DinamicXActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate from the built config, and shared by three users: the adapter
     * (through its SY() value), the listener registration, and the DinamicXView that renders the
     * payload.
     */
    private af dinamicXEngineRouter;
    /**
     * Written in onCreate before the listener is registered, so any callback that arrives after
     * registration sees a non-null adapter. It is only used afterwards through removeTemplate2Type
     * in that callback.
     */
    private DinamicXAccessExampleAdapter templateAdapter;
    private JSONObject jsonObject;

    /**
     * The order of steps matters. The router must exist before the adapter and listener use it,
     * and the view must get the router and template info before the delayed render is posted.
     * Every step runs on the main thread during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView and the other setup, because AppCompatActivity prepares
        // its window and delegate in super.onCreate, and Android rejects an onCreate override that
        // skips the super call.
        super.onCreate(savedInstanceState);
        // Builder chain: a_2 takes the string key, jY(2) is applied next, and SX() ends the chain
        // with the DXEngineConfig the router is built from. The literals are passed through as
        // they stand.
        DXEngineConfig engineConfig = new DXEngineConfig.a_2("lazada_seller")
            .jY(2)
            .SX();
        // Created before the next two statements because both dereference dinamicXEngineRouter;
        // reordering them would throw a NullPointerException.
        dinamicXEngineRouter = new af(engineConfig);
        // The adapter gets the activity as its context plus the value of SY() from the same
        // router. This ties the adapter to this router instance, not to a separate one.
        templateAdapter = new DinamicXAccessExampleAdapter(this, dinamicXEngineRouter.SY());
        // The anonymous listener is an inner class, so it holds a reference to this activity and
        // reads the templateAdapter field at callback time rather than copying it at registration.
        dinamicXEngineRouter.a(new IDXNotificationListener() {
            // Each notification carries at least the lists bXN and bXL, which are read below.
            // Elements of bXN expose a reason code and a bXZ object with an identifier.
            @Override
            public void onNotificationListener(com.taobao.android.dinamicx.notification.c_2 notification) {

                // Both lists are dereferenced without a null check, so a notification carrying a
                // null list would throw here. The gate passes if either list is non-empty, but the
                // loop only visits bXN. With an empty bXN and a non-empty bXL, the body therefore
                // runs zero times and nothing is removed.
                if(notification.bXN.size() > 0 || notification.bXL.size() > 0){
                    // Each update result is checked on its own, so several matches in one
                    // notification produce several removals. For example, reasons 1000, 7 and 1000
                    // lead to two removeTemplate2Type calls; the middle entry is skipped.
                    for(com.taobao.android.dinamicx.notification.d updateTemplateResult: notification.bXN){
                        // results with reason 1000 are removed from the adapter
                        if(updateTemplateResult.reason == 1000){
                            // The key handed to the adapter is bXZ.getIdentifier() from the
                            // matching result. If two results share an identifier, the adapter is
                            // called twice with the same key.
                            templateAdapter.removeTemplate2Type(updateTemplateResult.bXZ.getIdentifier());
                        }
                    }
                }
            }
        });
        // The payload is one JSON object built by string concatenation. It starts with a newline
        // and indentation, which the JSON grammar treats as whitespace. Its top level holds
        // reuseTemplateID, an empty template object, a header with colour, link and image fields,
        // one numeric field set to 221, and a list of eight entries whose spmd values run "1" to
        // "8". Each entry has titles, an id, expo_data, one blank tag and one item with link and
        // image fields. The sixth and eighth entries have no topOfferIds. Java's "\\/" becomes
        // "\/" in the text, which JSON reads back as "/".
        String test="\n" +
            "  {\n" +
            "    \"reuseTemplateID\": \"home_v31more\",\n" +
            "    \"template\": {\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"bgColor\": \"#ff7300\",\n" +
            "      \"linkUrl\": \"\",\n" +
            "      \"bgImageUrl\": \"https://gw.alicdn.com/tfs/TB1CCOnM4TpK1RjSZFKXXa2wXXa-751-70.png\"\n" +
            "    },\n" +
            "    \"AMPromotionEnterCollectionCell_375.000000_height_\": 221,\n" +
            "    \"list\": [\n" +
            "      {\n" +
            "        \"subTitle\": \"好货让利\",\n" +
            "        \"topOfferIds\": \"552765830871;\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11074.html?__positionId__=undefined&__pageId__=11074&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=552765830871&zpSortType=&poolId=781&bizId=5991&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.1\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/609\\/004\\/9400906_1860724748.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-a784056339eb330c5dfebfc055863f67.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E5%A5%BD%E8%B4%A7%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5991^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5991^sceneidentity@zp^topOfferIds@552765830871;^zpResourceId@\",\n" +
            "        \"id\": \"5991\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11074.html?__positionId__=undefined&__pageId__=11074&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=552765830871&zpSortType=&poolId=781&bizId=5991&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.1\",\n" +
            "        \"subDacuTitle\": \"好货让利\",\n" +
            "        \"mainDacuTitle\": \"实商主会场\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"实商主会场\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"甄选推荐\",\n" +
            "        \"topOfferIds\": \"567658132594;\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11111.html?__positionId__=undefined&__pageId__=11111&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567658132594&zpSortType=日用百货&poolId=781&bizId=5993&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.2\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/488\\/354\\/9453884_641665445.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-f2ec538db390b2a419ff20c304781349.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E7%94%84%E9%80%89%E6%8E%A8%E8%8D%90%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5993^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5993^sceneidentity@zp^topOfferIds@567658132594;^zpResourceId@\",\n" +
            "        \"id\": \"5993\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11111.html?__positionId__=undefined&__pageId__=11111&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567658132594&zpSortType=日用百货&poolId=781&bizId=5993&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.2\",\n" +
            "        \"subDacuTitle\": \"甄选推荐\",\n" +
            "        \"mainDacuTitle\": \"热销爆款\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"热销爆款\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"2\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"畅销精选\",\n" +
            "        \"topOfferIds\": \"574213630319;\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11082.html?__positionId__=undefined&__pageId__=11082&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=574213630319&zpSortType=服饰配件&poolId=781&bizId=6333&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.3\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/377\\/304\\/10403773_1683568252.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-9180ad3d188a28b4af9847ec68a71994.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E7%95%85%E9%94%80%E7%B2%BE%E9%80%89%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@6333^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@6333^sceneidentity@zp^topOfferIds@574213630319;^zpResourceId@\",\n" +
            "        \"id\": \"6333\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11082.html?__positionId__=undefined&__pageId__=11082&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=574213630319&zpSortType=服饰配件&poolId=781&bizId=6333&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.3\",\n" +
            "        \"subDacuTitle\": \"畅销精选\",\n" +
            "        \"mainDacuTitle\": \"实力品牌\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"实力品牌\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"3\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"镇店之宝\",\n" +
            "        \"topOfferIds\": \"556949106004;\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11103.html?__positionId__=undefined&__pageId__=11103&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=556949106004&zpSortType=数码电脑&poolId=781&bizId=5994&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.4\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/186\\/182\\/9281681_400815284.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-4c7c1c7e1564a6122e9b6b97a6fdeff9.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%95%87%E5%BA%97%E4%B9%8B%E5%AE%9D%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5994^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5994^sceneidentity@zp^topOfferIds@556949106004;^zpResourceId@\",\n" +
            "        \"id\": \"5994\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11103.html?__positionId__=undefined&__pageId__=11103&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=556949106004&zpSortType=数码电脑&poolId=781&bizId=5994&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.4\",\n" +
            "        \"subDacuTitle\": \"镇店之宝\",\n" +
            "        \"mainDacuTitle\": \"专利优品\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"专利优品\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"4\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"限时让利\",\n" +
            "        \"topOfferIds\": \"546351643195;\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11108.html?__positionId__=undefined&__pageId__=11108&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=546351643195&zpSortType=家纺家饰&poolId=781&bizId=5959&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.5\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/789\\/086\\/9680987_961994868.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-db14f12126f94b88a4e38d1d84363fae.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%99%90%E6%97%B6%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5959^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5959^sceneidentity@zp^topOfferIds@546351643195;^zpResourceId@\",\n" +
            "        \"id\": \"5959\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11108.html?__positionId__=undefined&__pageId__=11108&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=546351643195&zpSortType=家纺家饰&poolId=781&bizId=5959&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.5\",\n" +
            "        \"subDacuTitle\": \"限时让利\",\n" +
            "        \"mainDacuTitle\": \"限时秒批\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"限时秒批\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"5\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"限时让利\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11113.html?__positionId__=undefined&__pageId__=11113&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5963&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.6\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/img.alicdn.com\\/tfs\\/TB10bHnpgTqK1RjSZPhXXXfOFXa-220-220.png\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-db14f12126f94b88a4e38d1d84363fae.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%99%90%E6%97%B6%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5963^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5963^sceneidentity@zp^zpResourceId@\",\n" +
            "        \"id\": \"5963\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11113.html?__positionId__=undefined&__pageId__=11113&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5963&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.6\",\n" +
            "        \"subDacuTitle\": \"限时让利\",\n" +
            "        \"mainDacuTitle\": \"好货特卖\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"好货特卖\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"6\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"店长推荐\",\n" +
            "        \"topOfferIds\": \"567680558842;\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11123.html?__positionId__=undefined&__pageId__=11123&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567680558842&zpSortType=配饰&poolId=781&bizId=5964&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.7\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/694\\/001\\/10100496_618442356.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-084c4d6a72d78d7b13ab02bc477c8b50.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E5%BA%97%E9%95%BF%E6%8E%A8%E8%8D%90%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5964^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5964^sceneidentity@zp^topOfferIds@567680558842;^zpResourceId@\",\n" +
            "        \"id\": \"5964\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11123.html?__positionId__=undefined&__pageId__=11123&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567680558842&zpSortType=配饰&poolId=781&bizId=5964&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.7\",\n" +
            "        \"subDacuTitle\": \"店长推荐\",\n" +
            "        \"mainDacuTitle\": \"镇店之宝\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"镇店之宝\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"7\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"subTitle\": \"30天低价\",\n" +
            "        \"cover_rec\": false,\n" +
            "        \"subTitleColor\": \"#NANNANNAN\",\n" +
            "        \"tags\": [\n" +
            "          {\n" +
            "            \"bgColor\": \"\",\n" +
            "            \"bgImageUrl\": \"\",\n" +
            "            \"text\": \"\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11115.html?__positionId__=undefined&__pageId__=11115&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5965&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.8\",\n" +
            "            \"textColor\": \"\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"imageUrl\": \"https:\\/\\/img.alicdn.com\\/tfs\\/TB1gr2rpkvoK1RjSZFNXXcxMVXa-220-220.jpg\",\n" +
            "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-8a9213516d3ffe379720c3a88484d1bd.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%2230%E5%A4%A9%E4%BD%8E%E4%BB%B7%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"bgImgUrl\": \"\",\n" +
            "        \"posNum\": \"1\",\n" +
            "        \"mainTitleImg\": \"\",\n" +
            "        \"schemaId\": \"2485\",\n" +
            "        \"expo_data\": \"poolId@781^bizId@5965^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5965^sceneidentity@zp^zpResourceId@\",\n" +
            "        \"id\": \"5965\",\n" +
            "        \"subTitleImg\": \"\",\n" +
            "        \"identityId\": \"781\",\n" +
            "        \"mainTitleIcon\": \"\",\n" +
            "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11115.html?__positionId__=undefined&__pageId__=11115&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5965&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.8\",\n" +
            "        \"subDacuTitle\": \"30天低价\",\n" +
            "        \"mainDacuTitle\": \"疯狂店促\",\n" +
            "        \"mainTitleColor\": \"\",\n" +
            "        \"bgColor\": \"\",\n" +
            "        \"mainTitle\": \"疯狂店促\",\n" +
            "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
            "        \"spmd\": \"8\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n";
        // Parsed once, on the main thread, before any view exists. fastjson throws on malformed
        // text, so a syntax slip in the literal above would fail onCreate before anything is
        // shown. The result stays in the local data, which the delayed render below captures.
        JSONObject data = JSON.parseObject(test);
        // Only name and version are assigned on this object. templateUrl is read at
        // setTemplateInfo without being set here, so it carries whatever value construction of the
        // object gives it.
        com.taobao.android.dinamicx.template.download.e info = new com.taobao.android.dinamicx.template.download.e();
        // A long literal, passed unchanged as the third argument of setTemplateInfo.
        info.version = 6L;
        // This name is the template identifier the view receives, so it must match the template
        // the router is expected to serve.
        info.name = "lazada_seller_test";
        // Created with the activity as context. This is the only view placed on screen, and the
        // delayed render targets it.
        DinamicXView dinamicXView = new DinamicXView(this);
        // Uses the same router instance as the adapter and the listener, so the view works with
        // the engine whose notifications prune the adapter.
        dinamicXView.setEngineRouter(dinamicXEngineRouter);
        // The three fields are passed as separate arguments rather than as the object itself.
        // Changes made to info after this call are not passed in by this statement.
        dinamicXView.setTemplateInfo(info.name, info.templateUrl, info.version);
        // Set before getBackground on the next line, so the drawable read there is this resource
        // and not any earlier background.
        dinamicXView.setBackgroundResource(ComponentResources.drawable.dinamicx_loading_bg);
        // The cast requires the loading background resource to inflate to an AnimationDrawable,
        // for example an animation-list. Any other drawable type would throw ClassCastException
        // here and end onCreate.
        AnimationDrawable animationDrawable= (AnimationDrawable)dinamicXView.getBackground();
        // Started before the view is attached; the frames show once the view is drawn. Nothing in
        // this method stops the animation, so it is what the user sees during the one-second wait
        // below.
        animationDrawable.start();
        // Makes the DinamicXView the whole content of the activity. It happens before the post, so
        // the view is in the window's hierarchy when the delayed runnable runs.
        setContentView(dinamicXView);
        // postDelayed takes milliseconds, so renderView(data) runs on the main thread about one
        // second after this call, showing the loading animation in the meantime. The lambda
        // captures the effectively final locals data and dinamicXView, which keeps the parsed
        // payload alive until the render runs.
        dinamicXView.postDelayed(() -> dinamicXView.renderView(data), 1000L);
    }
}
