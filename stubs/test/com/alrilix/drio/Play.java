package com.alrilix.drio;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** Plays the script file named by the system property "script" on the device stand-in (./run does). */
public class Play extends Device {
    @Test
    public void script() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            say("> " + line);
            run(line);
        }
    }
}
