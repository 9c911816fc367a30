/*
 * Tests the cloud import screen against a local HTTP server run as a separate Java process from
 * stubs/. Download fetches two XML files, first the clients' and then the gear's; when both
 * succeed, an import panel appears whose button replaces the clients and gear that have the
 * downloaded codes and leaves every other row alone. The tests cover a full import, a link that
 * yields no XML, and the import button's state while the gear download is pending or has failed.
 */
package dev.frank.techmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class CloudTest extends AppTest {

    /**
     * A child JVM process, destroyed after every test so it never outlives the test that started
     * it.
     */
    private Process server;

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    /** Starts the stand-in from stubs/ on a free loopback port and returns the link to type in Cloud. */
    private String startServer() throws Exception {
        // Standard error is merged into the output stream, so the first line read may come from
        // either stream.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CloudServer.java", "stubs", "0")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return line.substring(line.indexOf("http://")) + "export?k=1";
    }

    /** Presses Download and waits for both downloads, the clients' and then the gear's. */
    private static void download(CloudActivity cloud, String link) throws InterruptedException {
        // Clears older dialogs so the loop below watches only this download's dialogs.
        ShadowDialog.reset();
        setText(cloud, R.id.SitoWebXml, link);
        cloud.findViewById(R.id.cmdDownload).performClick();
        // The downloads run off the main thread, so the loop polls every 20 ms for up to 20
        // seconds and runs main-looper tasks on each pass.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            // The gear download's dialog opens as the clients' closes, so the latest dialog closes
            // once both have finished, or the first one has failed.
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && !latest.isShowing()) {
                return;
            }
            assertTrue("downloads did not finish", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadShowsTheLastClientAndImportReplacesClientsAndTheirGear() throws Exception {
        String link = startServer();
        startApp();
        // A0001 is also in the downloaded data and gets replaced along with its 'Vecchio PC';
        // M00001 is not, so it and its Switch must survive.
        exec("CLIENTIDB", "INSERT INTO CLIENTIDB (codagen, ragsoci) VALUES ('A0001', 'Vecchia Rossi'), ('M00001', 'Locale')");
        exec("GEARDB", "INSERT INTO GEARDB (codagen, codtipo) VALUES ('A0001', 'Vecchio PC'), ('M00001', 'Switch')");
        CloudActivity cloud = click(start, R.id.cmdCloudStartX, CloudActivity.class).get();

        download(cloud, link);
        // A successful download shows the panel with the name of the last client parsed and stores
        // the link in the 'cloudlink' preferences under PREFS_NAME.
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.PannelloImportaXML).getVisibility());
        assertEquals("Verdi Snc", text(cloud, R.id.XMLContactTest));
        assertEquals(link, cloud.getSharedPreferences("cloudlink", 0).getString(CloudActivity.PREFS_NAME, ""));

        cloud.findViewById(R.id.cmdImportali).performClick();
        idle();
        // The import is expected to report three clients and write A0001 to A0003 with their four
        // gear rows, beside the local M00001.
        assertEquals("Contacts Updated: 3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(Arrays.asList("A0001 Rossi Srl", "A0002 Studio Bianchi", "A0003 Verdi Snc", "M00001 Locale"),
                query("CLIENTIDB", "SELECT codagen || ' ' || ragsoci FROM CLIENTIDB ORDER BY codagen"));
        assertEquals(Arrays.asList("Via Roma 12 Milano MI 02 1234567 info@rossi.example Sede"), query("CLIENTIDB", "SELECT rifindi || ' ' || rifavvi"
                + " || ' ' || rifcitt || ' ' || rifprov || ' ' || telnume || ' ' || rifmail || ' ' || desnome FROM CLIENTIDB WHERE codagen = 'A0001'"));
        assertEquals(Arrays.asList("A0001 NAS Backup", "A0001 Router Sala server", "A0002 Printer Ufficio", "A0003 Firewall Ingresso", "M00001 Switch "),
                query("GEARDB", "SELECT codagen || ' ' || codtipo || ' ' || ifnull(destipo, '') FROM GEARDB ORDER BY codagen, codtipo"));
        // The negative button of the result dialog closes the cloud screen.
        answer(Dialog.BUTTON_NEGATIVE);
        assertTrue(cloud.isFinishing());

        // The imported rows show in the normal client list; row 1 is Rossi Srl, whose gear list
        // holds the two imported rows.
        ClientiActivity clients = click(start, R.id.cmdContattiStartX, ClientiActivity.class).get();
        assertEquals(Arrays.asList("Locale", "Rossi Srl", "Studio Bianchi", "Verdi Snc"), column(clients, R.id.cRowRagSoci));
        clickRow(clients, 1);
        assertEquals(Arrays.asList("NAS", "Router"), column(launched(clients, MainActivity.class).get(), R.id.cRowRagSoci));
    }

    @Test
    public void aLinkWithoutXmlLeavesThePanelHiddenAndImportsNothing() throws Exception {
        startApp();
        CloudActivity cloud = click(start, R.id.cmdCloudStartX, CloudActivity.class).get();
        // An empty link makes the first download fail, so the panel stays hidden; pressing import
        // anyway writes nothing and reports 0.
        download(cloud, "");
        assertEquals(View.GONE, cloud.findViewById(R.id.PannelloImportaXML).getVisibility());
        cloud.findViewById(R.id.cmdImportali).performClick();
        idle();
        assertEquals("Contacts Updated: 0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(Arrays.asList("0"), query("CLIENTIDB", "SELECT count(*) FROM CLIENTIDB"));
    }

    @Test
    public void importStaysOffUntilTheGearDownloadHasSucceeded() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        // Queueing the AsyncTask work in this list lets the test run each download by hand, one at
        // a time and in order.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        startApp();
        exec("GEARDB", "INSERT INTO GEARDB (codagen, codtipo) VALUES ('A0001', 'Vecchio PC')");
        CloudActivity cloud = click(start, R.id.cmdCloudStartX, CloudActivity.class).get();
        View importButton = cloud.findViewById(R.id.cmdImportali);

        setText(cloud, R.id.SitoWebXml, startServer());
        cloud.findViewById(R.id.cmdDownload).performClick();
        // Runs only the clients' download: the panel shows, but import stays disabled until the
        // gear download has also succeeded.
        downloads.remove(0).run();
        idle();
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.PannelloImportaXML).getVisibility());
        assertFalse(importButton.isEnabled());
        downloads.remove(0).run();
        idle();
        // checkedPerformClick throws if the button is disabled, so this also checks that the gear
        // download enabled it.
        shadowOf(importButton).checkedPerformClick();
        assertEquals(Arrays.asList("A0001 NAS", "A0001 Router"), query("GEARDB", "SELECT codagen || ' ' || codtipo FROM GEARDB WHERE codagen = 'A0001' ORDER BY codtipo"));

        // A second download: the clients' part succeeds, then the server is stopped so the gear
        // part fails with a ConnectException, and import is disabled again.
        cloud.findViewById(R.id.cmdDownload).performClick();
        downloads.remove(0).run();
        idle();
        server.destroy();
        server.waitFor();
        downloads.remove(0).run();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(importButton.isEnabled());
    }
}
