/*
 * Checks the "my resources" screen against the test server and a bound file downloader service. A
 * kept resource is downloaded and unzipped. The preview lists the archive's entries in a set
 * order, an image goes to the print path and a document goes to a viewer. The tests also cover an
 * ended membership, an empty list and search. Each test builds its own user by copying user 3,
 * stores a zip built in memory as a server file and links feeds to it as kept resources, then
 * opens the screens from the intents the app starts.
 */
package kt.beldario.activity.userinfos;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.PhotoViewPagerActivity;

import evlatra.ZipPreViewAct;

import kt.beldario.activity.memberarea.KtMemberBuyActivity;
import kt.widget.pop.KtResourceMemberExpirePop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My resources: a kept resource downloaded and unzipped, the archive previewed in name order, an image of it sent to print, a document to a viewer. */
@RunWith(RobolectricTestRunner.class)
public class MyResourceTest {

    /**
     * Base64 data written as the body of each .png entry.
     */
    private static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if the app started some other screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Builds the zip in memory, one entry per name. A name with a slash, such as zeta/inner.txt,
     * puts that entry inside a folder.
     */
    private static byte[] archive(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // .png entries get the decoded PIXEL bytes. Every other entry gets a UTF-8 body
                // naming itself.
                zip.write(name.endsWith(".png") ? Base64.getDecoder().decode(PIXEL) : ("content of " + name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A user of this test's own (no member) who keeps, as bought, feeds of the titles whose attachment is the archive. */
    private static void userKeepingAnArchive(String phone, String boughtType, byte[] archive, String... titles) {
        // User 3 is the template. The id is removed so the store assigns a new one, and the phone
        // makes the login unique.
        JsonObject user = TestApp.server().store().find("users", 3L).deepCopy();
        user.remove("id");
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        long userId = TestApp.server().store().insert("users", user).get("id").getAsLong();
        JsonObject file = new JsonObject();
        // The file name carries the phone, so users made by different tests never share a server
        // file.
        file.addProperty("name", "materials-" + phone + ".zip");
        file.addProperty("contentType", "application/zip");
        file.addProperty("data", Base64.getEncoder().encodeToString(archive));
        TestApp.server().store().insert("files", file);
        // Each title becomes its own kept feed pointing at the same archive.
        for (String title : titles) {
            keep(userId, "materials-" + phone + ".zip", title, boughtType);
        }
        PasswordLogin.as(phone, "teacher789");
    }

    /**
     * Writes three records: a feed by user 2 whose only attachment is the named file, a pin of it
     * by user 2, and a myResources row that gives the feed to userId with boughtType.
     */
    private static void keep(long userId, String fileName, String title, String boughtType) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("name", fileName);
        attachment.addProperty("type", "OTHER");
        JsonObject feed = new JsonObject();
        feed.addProperty("authorId", 2);
        feed.addProperty("title", title);
        feed.addProperty("feedCategory", "DEFAULT");
        feed.add("attachments", new JsonArray());
        feed.getAsJsonArray("attachments").add(attachment);
        long feedId = TestApp.server().store().insert("feeds", feed).get("id").getAsLong();
        JsonObject pin = new JsonObject();
        pin.addProperty("feedId", feedId);
        pin.addProperty("userId", 2);
        TestApp.server().store().insert("pins", pin);
        JsonObject kept = new JsonObject();
        kept.addProperty("userId", userId);
        kept.addProperty("feedId", feedId);
        kept.addProperty("boughtType", boughtType);
        TestApp.server().store().insert("myResources", kept);
    }

    /** The file downloader's service, bound as the system would bind it. */
    private void bindDownloadService() {
        // The downloader's binder is registered for its component, so the app's bindService call
        // connects to this in-process service.
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    /**
     * Reads only the child views laid out, so it sees every entry only if the list is tall enough
     * to lay them all out.
     */
    private static List<String> fileNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText().toString());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aKeptArchiveIsDownloadedUnzippedPreviewedAndItsFilesPrintedOrViewed() throws IOException {
        userKeepingAnArchive("13900062101", "SHARE", archive("file10.txt", "File9.txt", "zeta/inner.txt",
                "file009.txt", "_notes", "2.doc", "__MACOSX/._2.doc", ".DS_Store", "photo.png"), "大班区角材料包");
        // Storage permissions are granted up front so the download can write its files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bindDownloadService();

        KtMyResourceActivity.Companion.startPage(app);
        KtMyResourceActivity resources = open(KtMyResourceActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = resources.findViewById(R.id.mRecyclerView);
        await(() -> list.getChildCount() == 1);
        assertEquals("大班区角材料包", ((TextView) list.getChildAt(0).findViewById(R.id.mTitle)).getText().toString());
        // The empty-state text stays hidden once a resource is listed.
        assertFalse(resources.findViewById(R.id.txt_empty_desc).isShown());

        // The download button asks for confirmation in a dialog before downloading.
        list.getChildAt(0).findViewById(R.id.mDown).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloading and unzipping run in the background, and the preview screen starts only when
        // they are done.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        ZipPreViewAct preview = open(ZipPreViewAct.class, shadowOf(app).getNextStartedActivity());
        RecyclerView files = preview.findViewById(R.id.recyclerView);
        await(() -> files.getChildCount() > 0);
        // The folder is listed first. Entries starting with a dot and the __MACOSX folder are left
        // out. File9.txt shows as file9.txt, and file9 comes before file10, so digit runs order by
        // value.
        assertEquals(Arrays.asList("zeta", "2.doc", "_notes", "file009.txt", "file9.txt", "file10.txt", "photo.png"), fileNames(files));

        // Child 6 is photo.png, which opens the photo viewer in the local cloud print mode.
        files.getChildAt(6).performClick();
        PhotoViewPagerActivity photo = open(PhotoViewPagerActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("local_for_cloud_print", photo.getIntent().getStringExtra("mode"));
        assertTrue(photo.findViewById(R.id.bottomView).isShown());
        // Printing should raise no toast and should log under the PrintManager tag.
        photo.findViewById(R.id.evlaTra).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(ShadowLog.getLogsForTag("PrintManager").isEmpty());

        // Child 1 is 2.doc, which is handed to an outside viewer through the app's file provider.
        files.getChildAt(1).performClick();
        Intent document = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals("com.velbemex.client.fileprovider", document.getData().getAuthority());
        assertTrue(document.getData().getPath().endsWith("/2.doc"));
    }

    @Test
    public void aResourceKeptThroughAnEndedMembershipOffersTheMembershipInsteadOfTheDownload() throws IOException {
        // Kept through USER_MEMBER by a user who is no member, so the row offers membership
        // instead of the download.
        userKeepingAnArchive("13900062102", "USER_MEMBER", archive("plan.doc"), "会员专享材料包");
        KtMyResourceActivity.Companion.startPage(app);
        KtMyResourceActivity resources = open(KtMyResourceActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = resources.findViewById(R.id.mRecyclerView);
        await(() -> list.getChildCount() == 1);
        TextView down = list.getChildAt(0).findViewById(R.id.mDown);
        // The button carries the expiry label instead of the download one.
        assertEquals("会员到期", down.getText().toString());

        down.performClick();
        // Tapping shows the expiry pop, not the download confirmation.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop instanceof KtResourceMemberExpirePop);
        // The pop's member button leads to the membership purchase screen.
        pop.getContentView().findViewById(R.id.beMember).performClick();
        assertEquals(KtMemberBuyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserKeepingNothingIsToldSo() {
        // A fresh teacher keeps nothing, so the list loads empty.
        JsonObject teacher = PasswordLogin.newTeacher("137", "resource1", "资源老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "resource1");
        KtMyResourceActivity.Companion.startPage(app);
        KtMyResourceActivity resources = open(KtMyResourceActivity.class, shadowOf(app).getNextStartedActivity());
        TextView empty = resources.findViewById(R.id.txt_empty_desc);
        // The empty text appears only after the list's request returns, so its visibility is
        // awaited.
        await(empty::isShown);
        assertEquals("没有任何资源", empty.getText().toString());
    }

    @Test
    public void searchingListsTheResourcesWhoseTitleHoldsTheWordsOrSaysNoneIsFound() throws IOException {
        // Two titles sharing one archive, so search has something to tell apart.
        userKeepingAnArchive("13900062103", "SHARE", archive("a.txt"), "中班美工区材料", "大班科学区材料");
        KtMyResourceActivity.Companion.startPage(app);
        KtMyResourceActivity resources = open(KtMyResourceActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> ((RecyclerView) resources.findViewById(R.id.mRecyclerView)).getChildCount() == 2);
        assertEquals("我的资源", ((TextView) resources.findViewById(R.id.txt_component_titlebar_title)).getText().toString());
        // The title bar's right image is the search entry and must be visible with an icon.
        ImageView searchEntry = resources.findViewById(R.id.img_component_titlebar_rightstorage);
        assertTrue(searchEntry.isShown() && searchEntry.getDrawable() != null);
        searchEntry.performClick();
        await(() -> resources.findViewById(R.id.mSearchView) != null);

        // Only the first title contains the search words.
        RecyclerView found = search(resources, "美工");
        await(() -> found.getChildCount() == 1);
        assertEquals("中班美工区材料", ((TextView) found.getChildAt(0).findViewById(R.id.mTitle)).getText().toString());
        search(resources, "音乐");
        // A search with no match shows the nothing-found view instead of rows.
        await(() -> resources.findViewById(R.id.resource_nothing).isShown());
    }

    /**
     * Sets the words and fires the keyboard's search action, then looks up the list again by id so
     * the caller reads the results list.
     */
    private static RecyclerView search(Activity screen, String words) {
        EditText input = screen.findViewById(R.id.mSearchView).findViewById(R.id.search_result_et);
        input.setText(words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen.findViewById(R.id.mRecyclerView);
    }
}
