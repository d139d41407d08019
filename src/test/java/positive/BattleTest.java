/*
 * Runs Portia against sample.TrackFire in a real Robocode engine for three rounds on an 800 by 600
 * field, while an anonymous listener gathers Portia's console output each turn, counts ended
 * rounds and keeps the final results. The assertions run only after the battle is over: three
 * rounds played, Portia did bullet damage, no exception was printed, and at least one enemy wave
 * was logged.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundEndedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/** Portia in Robocode, as battle.sh runs it, against a sample robot that fires. */
class BattleTest {
    @Test
    void portiaFightsAThreeRoundBattle() throws Exception {
        // The home that the build fills with the sample robots; Portia comes from target/classes.
        File home = new File("target/robocode");
        // The engine loads robots under development from target/classes through this properties
        // file, so it must exist before the engine is built.
        new File(home, "config").mkdirs();
        Files.writeString(new File(home, "config/robocode.properties").toPath(),
                "robocode.options.development.path=" + new File("target/classes").getAbsolutePath()
                        + "\nrobocode.cpu.constant=3000000\n");
        RobocodeEngine engine = new RobocodeEngine(home);
        StringBuilder console = new StringBuilder();
        List<BattleResults> results = new ArrayList<>();
        // A one-element array, since the anonymous listener can only change a captured variable's
        // contents.
        int[] rounds = new int[1];
        engine.addBattleListener(new BattleAdaptor() {
            @Override
            public void onTurnEnded(TurnEndedEvent event) {
                // Each turn's snapshot carries what Portia printed that turn; appending them gives
                // the whole battle's console in one string.
                for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots()) {
                    // A prefix match, since the engine's robot name may carry more than the class
                    // name.
                    if (robot.getName().startsWith("positive.Portia")) {
                        console.append(robot.getOutputStreamSnapshot());
                    }
                }
            }

            @Override
            public void onRoundEnded(RoundEndedEvent event) {
                rounds[0]++;
            }

            @Override
            public void onBattleCompleted(BattleCompletedEvent event) {
                results.addAll(List.of(event.getSortedResults()));
            }
        });
        try {
            // Both robots must be found, or the battle would run without an opponent.
            RobotSpecification[] robots = engine.getLocalRepository("positive.Portia*,sample.TrackFire");
            assertEquals(2, robots.length, "Portia or the sample robot was not found");
            // True waits until the battle ends, so the listener has filled rounds and results
            // before the assertions.
            engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600), robots), true);
        } finally {
            engine.close();
        }
        assertEquals(3, rounds[0]);
        BattleResults portia = results.stream().filter(r -> r.getTeamLeaderName().startsWith("positive.Portia"))
                .findFirst().orElseThrow();
        // Proves the aim fired and hit at least once in three rounds.
        assertTrue(portia.getBulletDamage() > 0.0, "Portia's bullets did no damage");
        assertFalse(console.toString().contains("Exception"), console.toString());
        // The prefix WaveLogger prints, so at least one enemy energy drop became a wave.
        assertTrue(console.toString().contains("wave t="), "no enemy wave was logged:\n" + console);
    }
}
