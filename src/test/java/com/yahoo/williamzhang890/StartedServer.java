package com.yahoo.williamzhang890;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;

/**
 * Starts the stand-in server in a temporary folder with the plug-in from target/classes, as the
 * start does, and drives it with console lines.
 */
abstract class StartedServer {
    /** A Package Maker with its button at 2 64 0, a Pickup with its button at 10 64 -1; Alice is an operator. */
    static final String[] WORLD = {"join Alice", "op Alice", "cmd Alice /cd wand", "set 0 64 0 CHEST", "set 1 64 0 STONE",
            "set 2 64 0 STONE_BUTTON WEST", "click Alice right 2 64 0", "set 10 64 0 STONE",
            "set 10 64 -1 STONE_BUTTON SOUTH", "click Alice right 10 64 -1", "hold Alice 8", "join Bob"};

    @TempDir
    Path dir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandinServer server;

    /** Starts (or starts again) in the same folder; returns what the start printed. */
    String start(String... configLines) throws Exception {
        if (configLines.length > 0) {
            Files.createDirectories(dir.resolve("plugins/ChestDelivery"));
            Files.write(dir.resolve("plugins/ChestDelivery/config.yml"), Arrays.asList(configLines));
        }
        int from = output.size();
        server = new StandinServer(dir.toFile(), new PrintStream(output, true, "UTF-8"));
        server.load(Paths.get("target/classes").toUri().toURL());
        return printedSince(from);
    }

    /** Runs the console lines; returns what they printed. */
    String run(String... lines) {
        int from = output.size();
        for (String line : lines)
            server.run(line);
        return printedSince(from);
    }

    private String printedSince(int from) {
        byte[] bytes = output.toByteArray();
        return new String(bytes, from, bytes.length - from, StandardCharsets.UTF_8);
    }

    /**
     * Opens the Package Maker and moves each item ("STONE 32") into it from the given hotbar slot,
     * which must be the player's first empty one.
     */
    static String[] fill(String name, int hotbar, String... items) {
        List<String> lines = new ArrayList<>();
        lines.add("click " + name + " right 0 64 0");
        for (int i = 0; i < items.length; i++) {
            lines.add("give " + name + " " + items[i]);
            lines.add("slot " + name + " " + (54 + hotbar));
            lines.add("slot " + name + " " + (i + 1));
        }
        return lines.toArray(new String[0]);
    }

    /** Fills the Package Maker, closes it and presses its button. */
    String pack(String name, int hotbar, String... items) {
        run(fill(name, hotbar, items));
        return run("close " + name, "click " + name + " right 2 64 0");
    }
}
