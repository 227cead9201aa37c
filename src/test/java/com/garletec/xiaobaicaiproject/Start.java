package com.garletec.xiaobaicaiproject;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (not a test): `mvn -q test -Dtest=Start [-Dsteps=FILE] [-Dinstalled=PACKAGES]`.
 * Starts the server stand-in, installs the named other apps on the phone, opens the launcher screen
 * and follows the screens the app opens. Steps, one a line: `tap ID [N|WORDS]`, `text ID WORDS`,
 * `item ID N`, `page ID N`, `back`, `wait MILLIS`, `answer [N]`, `scan TEXT`, `drag ID up|down`,
 * `rate ID N` (ids are resource names, ID#N the Nth of them; see the README). A second after the
 * start and after each step it prints the top screen, its texts and the latest toast, and saves the
 * screen as target/screens/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final AppDriver app = new AppDriver();
    private int shot;
    private int printed;

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + AppDriver.startServer());
        String installed = System.getProperty("installed", "");
        if (!installed.isEmpty()) {
            AppDriver.install(installed.split(","));
        }
        File[] earlier = new File("target/screens").listFiles();
        for (File f : earlier == null ? new File[0] : earlier) {
            f.delete();
        }
        app.launch();
        show("start");
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? new ArrayList<>()
                : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "tap":
                    if (p.length > 2 && p[2].matches("\\d+")) {
                        app.tap(p[1] + "#" + p[2]);
                    } else {
                        app.tap(p[1], p.length > 2 ? p[2] : null);
                    }
                    break;
                case "text":
                    app.text(p[1], p.length > 2 ? p[2] : "");
                    break;
                case "item":
                    app.item(p[1], Integer.parseInt(p[2]));
                    break;
                case "page":
                    app.page(p[1], Integer.parseInt(p[2]));
                    break;
                case "back":
                    app.back();
                    break;
                case "wait":
                    app.waitFor(Long.parseLong(p[1]));
                    break;
                case "answer":
                    app.answer(p.length > 1 ? Integer.parseInt(p[1]) : 1);
                    break;
                case "scan":
                    app.showToCamera(line.substring(line.indexOf(' ') + 1).trim());
                    break;
                case "drag":
                    app.drag(p[1], "up".equals(p[2]));
                    break;
                case "rate":
                    app.rate(p[1], Integer.parseInt(p[2]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            show(line);
        }
    }

    private void show(String step) throws Exception {
        // a second passes, as while a person looks: loading dialogs close, pictures arrive (their
        // downloads run in real time, their delivery on the app's clock)
        Thread.sleep(300);
        app.waitFor(1100);
        String name = app.describeTop();
        System.out.println("== " + step + " -> " + name);
        System.out.println("   texts: " + AppDriver.texts());
        System.out.println("   toast: " + AppDriver.toast());
        for (Intent i : app.outside.subList(printed, app.outside.size())) {
            System.out.println("   opened outside the app: " + i.getAction() + " " + (i.getData() == null ? "" : i.getData()));
        }
        printed = app.outside.size();
        File png = new File("target/screens", String.format("%02d-%s.png", shot++, name));
        AppDriver.savePng(png);
        System.out.println("   screen: " + png.getPath());
    }
}
