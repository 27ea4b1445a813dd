package app.utils;

import android.content.*;
import android.content.pm.ApplicationInfo;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.io.*;
import java.util.*;
import java.util.zip.*;

import errors.WrappedThrowable;
import model.*;
import okhttp3.Protocol;
import protocol.*;
import report.ExceptionRecord;

import static java.nio.charset.StandardCharsets.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void errorChainPutsDeepestCauseFirstAndEndsCycles() {
        IOException cause = new IOException("io");
        IllegalStateException top = new IllegalStateException("top", cause);
        cause.initCause(top);
        ArrayList<ExceptionRecord> chain = new PushUtils().buildErrorChain(top);
        assertEquals(2, chain.size());
        assertEquals("java.io IOException", chain.get(0).packageName + " " + chain.get(0).className);
        assertEquals("top", chain.get(1).message);
        assertEquals(Thread.currentThread().getId(), (long) chain.get(1).threadId);
    }

    @Test
    public void platformOnlyTracesAreKeptOnSdkThreadsAndSnapshotsMarked() {
        RuntimeException system = new RuntimeException("sys");
        system.setStackTrace(new StackTraceElement[]{new StackTraceElement("android.os.Looper", "loop", "Looper.java", 1)});
        assertTrue(new PushUtils().buildErrorChain(system).isEmpty());

        Thread sdk = new Thread("ENGAGELAB-PRIVATES-WORKER");
        TraceInfo info = new TraceInfo();
        ArrayList<ExceptionRecord> chain = new PushUtils().buildErrorChain(new WrappedThrowable(info, system, sdk, true));
        assertEquals(1, chain.size());
        assertEquals("RuntimeException", chain.get(0).className);
        assertEquals(sdk.getId(), (long) chain.get(0).threadId);
        assertSame(info, chain.get(0).traceInfo);
        assertTrue(chain.get(0).stackTrace.snapshot);
    }

    private File apk(String name, String... entries) throws IOException {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void nativeLibrariesAreFoundInBaseAndSplitApks() throws Exception {
        File base = apk("base.apk", "lib/armeabi-v7a/libx.so", "classes.dex");
        File split = apk("split.apk", "lib/arm64-v8a/libx.so", "lib/x86/liby.so");
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.sourceDir = base.getPath();
                info.splitSourceDirs = new String[]{split.getPath()};
                return info;
            }
        };
        assertEquals(new HashSet<>(Arrays.asList("armeabi-v7a", "arm64-v8a")),
                new HashSet<>(Arrays.asList(PushUtils.listAbiDirs(context, "libx.so"))));

        com.google.firebase.messaging.r_2 logger = new com.google.firebase.messaging.r_2();
        ValueHolder found = PushUtils.findNativeLibrary(context, new String[]{"x86", "arm64-v8a"}, "libx.so", logger);
        assertEquals("lib/arm64-v8a/libx.so", ((ZipEntry) found.second).getName());
        assertEquals(split.getPath(), ((ZipFile) found.first).getName());
        ((ZipFile) found.first).close();
        assertNull(PushUtils.findNativeLibrary(context, new String[]{"mips"}, "libx.so", logger));
    }

    @Test
    public void notificationStatusIsReportedOnlyForNOnlyOrShowType4() throws Exception {
        Context context = PushTestBus.start();
        PushUtils.handleNotification(context, (byte) 105, "{\"n_only\":1}", "m0", "k", 5);
        for (String json : new String[]{"{}", "{\"n_only\":0,\"show_type\":1}", "not json", "", "{\"n_only\":1}", "{\"show_type\":4}"}) {
            PushUtils.handleNotification(context, (byte) 1, json, "m1", "k", 5);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(2, PushTestBus.events.stream().filter(e -> (int) e[0] == 2233).count());
        ReportPacket report = PushTestBus.last(2233).getParcelable("protocol");
        assertEquals("msg_status k {\"msg_id\":\"m1\",\"result\":5}", report.type + " " + report.appKey + " " + report.content);
    }

    @Test
    public void ackIsAnElevenByteBody() {
        Context context = PushTestBus.start();
        PushUtils.sendAckProtocol(3, 0x0102030405060708L, context);
        ShadowLooper.idleMainLooper();
        ProtocolPacket ack = PushTestBus.last(2222).getParcelable("protocol");
        assertArrayEquals(new byte[]{0, 0, 3, 1, 2, 3, 4, 5, 6, 7, 8}, ack.body);
        assertEquals("4 2 ENGAGELAB-PRIVATES-PUSH", ack.type + " " + ack.action + " " + ack.tag);
    }

    @Test
    public void protocolsDropHttp10AndAreEncodedLengthPrefixed() throws Exception {
        List<Protocol> protocols = Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_1_0, Protocol.HTTP_2);
        assertEquals(Arrays.asList("http/1.1", "h2"), PushUtils.protocolNames(protocols));
        assertArrayEquals("\u0008http/1.1\u0002h2".getBytes(US_ASCII), PushUtils.encodeProtocols(protocols));
    }

    @Test
    public void closeQuietlySwallowsOnlyIoErrors() {
        PushUtils.closeQuietly(null);
        PushUtils.closeQuietly(() -> { throw new IOException(); });
        assertThrows(IllegalStateException.class, () -> PushUtils.closeQuietly(() -> { throw new IllegalStateException(); }));
        assertFalse(PushUtils.isDalvik());
    }
}
