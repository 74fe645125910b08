/*
 * Drives the main screen's work tab end to end against a local SellerGateway that serves JSON
 * response files from a temporary folder. The folder is filled once per class from the test
 * resources. Tests that rewrite a response file put it back, the layout from @After and the others
 * from finally blocks, so later tests see the original data. Most tests sign in and open
 * MainActivity through openWorkbench, then tap a block and use started to catch the activity or
 * plug-in page that the tap launched, or read gateway.lastRequest to see what the app sent. The
 * main looper is paused, so asynchronous results are polled with until.
 */
package com.sc.lazada.workbench;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.signIn;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.sc.lazada.common.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.sc.lazada.component.MainActivity;
import com.sc.lazada.component.grid.GridBlock;
import com.sc.lazada.component.grid.WorkbenchResponse;
import com.sc.lazada.component.todo.TodoEntity;
import com.sc.lazada.component.todo.adapter.ToDoItemAdapter;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sellerserver.SellerGateway;

/** The work tab of the main screen, its server layout and each block on it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h2400dp")
public class WorkbenchHomeTest {

    /**
     * Source response files, one per gateway API; the tests only read them, to fill and restore
     * folder.
     */
    private static final File DATA = new File("src/test/resources/gateway/workbench_home");
    /**
     * The layout response that blocksFollowTheServerOrderAndPullReloadsThem rewrites and
     * restoreLayout puts back after every test.
     */
    private static final String LAYOUT = "mtop.lazada.lsms.page.layout.json";
    /**
     * The copy the gateway serves; tests edit the files here, so the checked-in data in DATA stays
     * untouched.
     */
    private static File folder;
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        folder = Files.createTempDirectory("workbench").toFile();
        // File.listFiles returns null when DATA is not a directory, so running from the wrong
        // working directory fails here with a NullPointerException.
        for (File f : DATA.listFiles()) {
            Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
        }
        // The gateway is started on folder, so a file written there changes what the next request
        // for that API returns.
        gateway = SellerGateway.start(folder);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @After
    public void restoreLayout() throws Exception {
        // REPLACE_EXISTING is needed because the file is always present; without this restore, one
        // test's rewritten layout would reorder the blocks for every later test in the class.
        Files.copy(new File(DATA, LAYOUT).toPath(), new File(folder, LAYOUT).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Signs in as seller 1001 and opens the main screen through its "main" deep link, returning
     * the window's decor view so that searches cover the whole screen.
     */
    static View openWorkbench() throws Exception {
        signIn("seller@example.com", "1001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main"));
        final View root = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
        // The failure message is the list of texts that were on screen, so a wait that times out
        // shows what was rendered instead.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Products") != null));
        // the start-up also sets up the plug-in container that opens linked pages (until then they open on a
        // retry delay that these tests' paused clock would not reach)
        assertTrue(until(() -> QapInstance.getInstance().isQapInitialized()));
        return root;
    }

    /** Waits for an activity started for the text: a route, or the URL of a plug-in page. */
    static Intent started(String text) throws Exception {
        // One-element holder, because the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            // Each poll drains every activity started so far and keeps the last match; intents
            // that do not match are consumed and are no longer visible to a later call.
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                QAPAppPageRecord page = next.getParcelableExtra("qapAppPageRecord");
                String shown = page != null ? page.getQAPAppPageIntent().getPageValue() : next.toUri(0);
                if (shown.contains(text)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Stays null if nothing matched while until was waiting, which is why callers assert that
        // the result is not null.
        return found[0];
    }

    /** Taps the text the way a finger does: the nearest view around it that takes taps. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        // Climbs from the text to the nearest ancestor that has a click listener; the text must be
        // on screen, because a null from findText fails here.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first in child order, checking the view itself before its children; it returns the
     * first match, or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void blocksFollowTheServerOrderAndPullReloadsThem() throws Exception {
        final View root = openWorkbench();
        List<String> texts = visibleTexts(root);
        // visibleTexts lists texts in screen order, so rising indices mean the order widget,
        // revenue card, tasks, campaign and tools blocks appear in the order the server layout
        // gives.
        assertTrue(texts.toString(), texts.indexOf("Orders today") < texts.indexOf("NT$ 4,560")
                && texts.indexOf("NT$ 4,560") < texts.indexOf("Getting started (1/3)")
                && texts.indexOf("Getting started (1/3)") < texts.indexOf("Double 12 Sale")
                && texts.indexOf("Double 12 Sale") < texts.indexOf("Products"));

        // The new layout keeps only tools, then order_widget. Its model is a JSON string nested
        // inside JSON, hence the doubled escaping.
        Files.write(new File(folder, LAYOUT).toPath(),
                "{\"model\":\"{\\\"home\\\":[{\\\"name\\\":\\\"tools\\\"},{\\\"name\\\":\\\"order_widget\\\"}]}\"}".getBytes("UTF-8"));
        // Starts the pull-to-refresh as if the user had pulled, which makes the tab request the
        // layout again.
        find(root, CoPullToRefreshView.class).setHeaderRefreshing();
        // The revenue card is not in the new layout, so its amount disappearing shows that the
        // reload was applied.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "NT$ 4,560") == null));
        texts = visibleTexts(root);
        // "Products" now comes before "Orders today", the reverse of the first layout.
        assertTrue(texts.toString(), texts.indexOf("Products") >= 0 && texts.indexOf("Products") < texts.indexOf("Orders today"));
    }

    @Test
    public void serverLayoutNamesTheTabs() throws Exception {
        final View root = openWorkbench();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "My Store") != null));
    }

    @Test
    public void shopHeaderShowsTheShopName() throws Exception {
        final View root = openWorkbench();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Sunny Shop") != null));
    }

    @Test
    public void dashboardCardShowsRevenueAndMetrics() throws Exception {
        View root = openWorkbench();
        List<String> texts = visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("NT$ 4,560") && texts.contains("+12%")
                && texts.contains("Visitors") && texts.contains("321"));
        // the grid's last cell opens the metric picker
        tap(root, "Add data");
        assertTrue(started("/dashboard/add") != null);
    }

    @Test
    public void todoMissionTapIsReportedAndOpensItsPage() throws Exception {
        View root = openWorkbench();
        // ListView rows take the tap through the list
        android.widget.ListView list = find(root, android.widget.ListView.class);
        View row = findText(root, "Set up shipping");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The tap reports the mission to the server; its request data must carry "t-2".
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.mission.response") != null));
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.mission.response").data.contains("t-2"));
    }

    @Test
    public void campaignTapOpensItsPage() throws Exception {
        View root = openWorkbench();
        tap(root, "Double 12 Sale");
        assertTrue(started("sell.example/c/1") != null);
    }

    @Test
    public void bannerShowsEachServerBannerAndATapOpensItsLink() throws Exception {
        View root = openWorkbench();
        InfiniteViewPager pager = find(root, InfiniteViewPager.class);
        // Waits until the adapter holds the two banners the gateway data supplies.
        assertTrue(until(() -> pager.getAdapter() != null && ((InfinitePagerAdapter) pager.getAdapter()).getItemCount() == 2));
        View page = pager.getChildAt(0);
        // Descends through first children until reaching the view that takes the tap.
        while (!page.hasOnClickListeners()) {
            page = ((ViewGroup) page).getChildAt(0);
        }
        page.performClick();
        assertTrue(started("https://sell.example/banner/") != null);
    }

    @Test
    public void toolTapOpensItsRoute() throws Exception {
        View root = openWorkbench();
        assertNull(findText(root, "Old tool"));
        tap(root, "Orders");
        Intent intent = started("/order");
        assertEquals("lazada://" + RuntimeEnvironment.getApplication().getPackageName() + "/order", intent.getDataString());
    }

    @Test
    public void toolWithoutTagsIsShown() throws Exception {
        // Builds GridBlock on its own inside a bare Activity, with null for the other constructor
        // arguments, so only the grid's parsing and rendering are under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridBlock grid = new GridBlock(activity, null, null);
        final View view = grid.onCreateView(LayoutInflater.from(activity), null);
        activity.setContentView(view);
        // The only item has no tags field; the test checks that such a tool is still shown.
        WorkbenchResponse response = JSON.parseObject("{\"result\":[{\"appkey\":\"100003\",\"name\":\"Vouchers\","
                + "\"callbackUrl\":\"order\"}]}", WorkbenchResponse.class);
        grid.refreshWorkbench(response.result);
        assertTrue(visibleTexts(view).toString(), until(() -> findText(view, "Vouchers") != null));
    }

    @Test
    public void todoTitleWithoutCounterKeepsItsTextWhenATaskIsDone() throws Exception {
        File missions = new File(folder, "mtop.lazada.lsms.mission.list.json");
        // Of three tasks the first is already completed and the second has type "shipping", so the
        // title starts at one of three done.
        Files.write(missions.toPath(), ("{\"model\":{\"title\":\"Getting started\",\"display\":true,\"missionDOS\":["
                + "{\"title\":\"Add a product\",\"completed\":true,\"displayed\":true,\"support\":true},"
                + "{\"title\":\"Set up shipping\",\"type\":\"shipping\",\"displayed\":true,\"support\":true},"
                + "{\"title\":\"Verify bank account\",\"displayed\":true,\"support\":true}]}}").getBytes("UTF-8"));
        try {
            // a seller with no task list kept from an earlier test, so the list comes from the server
            signIn("seller@example.com", "1003");
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main"));
            final View root = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Getting started") != null));
            // Event 10 names the "shipping" type; with "Add a product" already done the title must
            // then count two of three, as "Getting started(2/3)".
            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(10, "shipping"));
            // Moves the paused clock on by one second so that delayed work from the event runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Getting started(2/3)") != null));
        } finally {
            Files.copy(new File(DATA, missions.getName()).toPath(), missions.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void completedTodoIsDimmedOnARowReusedFromAnOpenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToDoItemAdapter adapter = new ToDoItemAdapter(activity);
        TodoEntity open = new TodoEntity();
        open.clickable = 1;
        TodoEntity done = new TodoEntity();
        done.completed = true;
        adapter.setData(Arrays.asList(open, done));
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        // The row built for the open task is reused as convertView for the completed one, so the
        // title must be recoloured to qn_666666 and not keep the open row's colour.
        assertEquals(activity.getResources().getColor(R.color.qn_666666),
                ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void orderWidgetItemOpensItsPage() throws Exception {
        View root = openWorkbench();
        // The order widget shows the "To ship" item with its count of 7 from the gateway data.
        assertTrue(findText(root, "To ship") != null && findText(root, "7") != null);
        tap(root, "To ship");
        assertTrue(started("sell.example/toship") != null);
    }

    @Test
    public void closedWorkbenchNoLongerReloadsItsBlocks() throws Exception {
        File widget = new File(folder, "mtop.lazada.lsms.widget.order.get.json");
        signIn("seller@example.com", "1001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main"));
        // The controller is kept so that the activity can be driven through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final View root = main.get().getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Orders today") != null));
        final TextView title = (TextView) findText(root, "Orders today");
        // The activity is destroyed before the widget's title is changed on the server, so any
        // reload after this point would show "Orders now".
        main.pause().stop().destroy();
        Files.write(widget.toPath(), new String(Files.readAllBytes(widget.toPath()), "UTF-8").replace("Orders today", "Orders now").getBytes("UTF-8"));
        try {
            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(13));
            // Event 13 is sent after the destroy; until must give up without the old title view
            // ever reading "Orders now".
            assertFalse(until(() -> "Orders now".contentEquals(title.getText())));
        } finally {
            Files.copy(new File(DATA, widget.getName()).toPath(), widget.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void eTicketRendersTheServerTemplateOnceDownloaded() throws Exception {
        // The first opening triggers the e-ticket config request, and the test waits for it so
        // that the template is downloaded.
        openWorkbench();
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.eticket.config") != null));
        // A second opening renders the template that is now downloaded, and the test waits for its
        // "E-ticket balance" text.
        final View root = openWorkbench();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "E-ticket balance") != null));
    }
}
