/*
 * Runs a script file (path in the first argument, event kind in the second) through a GScript
 * whose parse prints each order, then replays one QueuedAction over three ticks. Event IDs are
 * gathered by scanning the same text for eventID= lines. Frames of half a second run until every
 * gathered event reports STATUS_END, and then each event's status and result are printed. The
 * action then reads its slots and dispatches once per tick against the shared Engine statics.
 */
import com.game.Engine;
import com.game.action.QueuedAction;
import com.sg.velviRel.core.script.GEvent;
import com.sg.velviRel.core.script.GScript;
import com.sg.velviRel.core.script.SOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

/** Does the game's part: runs a script's events frame by frame, then drives one queued level action. */
public class Example {
    public static void main(String[] args) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
        GScript script = new GScript(text, Integer.parseInt(args[1])) {
            protected void parse(Object tag, SOrder order) {
                String line = order.getCommand();
                // getString returns null once i passes the last parameter, which ends the loop.
                for (int i = 0; order.getString(i) != null; i++) {
                    line += " " + order.getString(i);
                }
                // Tree events pass the event itself as the tag, so its ID is printed instead of
                // the "game" string.
                System.out.println("  order: " + line + "  (tag " + (tag instanceof GEvent ? ((GEvent) tag).getID() : tag) + ")");
            }
        };
        Vector ids = new Vector();
        for (String line : text.split("\n")) {
            if (line.trim().startsWith("eventID=")) {
                // Index 8 is the length of "eventID=", so only the value is kept.
                ids.addElement(line.trim().substring(8));
            }
        }
        // The cap of 50 frames stops the run if an event never reaches STATUS_END.
        for (int frame = 1; frame <= 50 && !allEnded(script, ids); frame++) {
            System.out.println("frame " + frame);
            script.update("game", 0.5f);
        }
        for (Object id : ids) {
            GEvent event = script.getEvent((String) id);
            System.out.println("event " + id + ": status " + event.getStatus() + ", result " + event.getResult());
        }

        // deadline tick 10, target 7 with parameters 1 2 3, watched objects 0 and 1, final target 9
        short[] slots = {0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 7, 1, 2, 3, 0, 1, -1, 9};
        QueuedAction action = new QueuedAction();
        action.loadSlots(slots);
        Engine.objectStates = new int[2];
        for (int tick = 1; tick <= 3; tick++) {
            Engine.currentTick = tick;
            if (tick > 1) {
                // Tick 2 marks object 0 as -2 and tick 3 marks object 1, so both watched objects
                // are marked by the last dispatch.
                Engine.objectStates[tick - 2] = -2;
            }
            boolean done = action.dispatch();
            System.out.println("tick " + tick + ": target " + Engine.actionTarget + ", queued " + Engine.queue.size() + (done ? ", done" : ""));
        }
    }

    /**
     * Returns true for an empty list, so without eventID= lines no frame runs.
     */
    private static boolean allEnded(GScript script, Vector ids) {
        for (Object id : ids) {
            if (script.getEvent((String) id).getStatus() != GEvent.STATUS_END) {
                return false;
            }
        }
        return true;
    }
}
