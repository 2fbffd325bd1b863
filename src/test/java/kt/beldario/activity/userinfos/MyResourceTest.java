package kt.beldario.activity.userinfos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import evlatra.ZipPreViewAct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** My resources: the kept resources, downloaded and unzipped, the archive previewed in name order. */
@RunWith(RobolectricTestRunner.class)
public class MyResourceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private static byte[] archive(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A user of this test's own who keeps a shared feed whose attachment is the archive. */
    private static void userKeepingAnArchive(String phone, String title, byte[] archive) {
        JsonObject user = TestApp.server().store().find("users", 3L).deepCopy();
        user.remove("id");
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        long userId = TestApp.server().store().insert("users", user).get("id").getAsLong();
        JsonObject file = new JsonObject();
        file.addProperty("name", "materials-" + phone + ".zip");
        file.addProperty("contentType", "application/zip");
        file.addProperty("data", Base64.getEncoder().encodeToString(archive));
        TestApp.server().store().insert("files", file);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("name", "materials-" + phone + ".zip");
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
        kept.addProperty("boughtType", "SHARE");
        TestApp.server().store().insert("myResources", kept);
        PasswordLogin.as(phone, "teacher789");
    }

    /** The file downloader's service, bound as the system would bind it. */
    private void bindDownloadService() {
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    private static List<String> fileNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText().toString());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aKeptArchiveIsDownloadedUnzippedAndPreviewedFoldersFirstInNaturalOrder() throws IOException {
        userKeepingAnArchive("13900062101", "大班区角材料包", archive("file10.txt", "File9.txt", "zeta/inner.txt",
                "file009.txt", "_notes", "2.doc", "__MACOSX/._2.doc", ".DS_Store"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bindDownloadService();

        KtMyResourceActivity.Companion.startPage(app);
        KtMyResourceActivity resources = open(KtMyResourceActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = resources.findViewById(R.id.mRecyclerView);
        await(() -> list.getChildCount() == 1);
        assertEquals("大班区角材料包", ((TextView) list.getChildAt(0).findViewById(R.id.mTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.mDown).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        ZipPreViewAct preview = open(ZipPreViewAct.class, shadowOf(app).getNextStartedActivity());
        RecyclerView files = preview.findViewById(R.id.recyclerView);
        await(() -> files.getChildCount() > 0);
        assertEquals(Arrays.asList("zeta", "2.doc", "_notes", "file009.txt", "file9.txt", "file10.txt"), fileNames(files));
    }
}
