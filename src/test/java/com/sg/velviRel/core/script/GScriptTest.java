/*
 * Drives GScript through Game, a subclass that logs every order reaching parse, so the log shows
 * which orders the event kinds pass on and which they consume themselves. The tests cover simple
 * events running whole in one update, tree events advancing over updates, conditions, auto-reset,
 * proxies and GParser arithmetic and loops. GParser's table is static, so variables set in one
 * test stay visible to later ones.
 */
package com.sg.velviRel.core.script;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class GScriptTest {
	/** Stands in for the game: records each order it gets, with its tag. */
	static class Game extends GScript {
		String log = "";
		Vector tags = new Vector();

		Game(String text, int eventType) {
			super(text, eventType);
		}

		protected void parse(Object tag, SOrder order) {
			String line = order.getCommand();
			for (int i = 0; order.getString(i) != null; i++) {
				// The first parameter follows a space and the rest follow commas, giving for
				// example "hit left,2".
				line += (i == 0 ? " " : ",") + order.getString(i);
			}
			// The trim drops the leading space left by the first entry.
			log = (log + " " + line).trim();
			tags.addElement(tag);
			// The cast holds only for tree events, which pass the event as the tag.
			if (line.equals("go")) {
				((GEvent_Tree)tag).continueRun(tag);
			} else if (line.equals("slow")) {
				GEvent_Tree.setProxy(tag, "slowUser");
			}
		}
	}

	@Test
	public void simpleEventRunsWholeInOneUpdate() {
		// a==1 picks "hit left,2"; @call runs "other" with the same tag, and its @break stops
		// "never". The setInt, if, call and setResult orders never reach parse.
		Game game = new Game("eventID=main\n@setInt a=1\n@if a==1\n@hit left,2\n@else\n@hit right\n"
				+ "@endIf\n@call other\n@setResult ok\n\neventID=other\n@hello\n@break\n@never\n", GEvent.EVENT_TYPE_SIMPLE);
		Object tag = "caller";
		game.update(tag, 1);
		assertEquals("hit left,2 hello", game.log);
		assertEquals(2, game.tags.size());
		assertSame(tag, game.tags.firstElement());
		assertSame(tag, game.tags.lastElement());
		GEvent main = game.getEvent("main");
		assertEquals("main", main.getID());
		assertEquals(GEvent.STATUS_END, main.getStatus());
		assertEquals("ok", main.getResult());
		assertEquals(GEvent.STATUS_END, game.getEvent("other").getStatus());
		assertNull(game.getEvent("none"));
	}

	@Test
	public void treeEventMovesOnOverUpdates() {
		// go continues the run within its own update, so a is logged with it; the second update
		// logs the whole sync block. The three updates of one second each under @wait 2 log
		// nothing.
		Game game = new Game("eventID=t\n@go\n@a\n@setInt tn=1\n@sync\n@b\n@c\n@endSync\n@wait 2\n"
				+ "@d\n@break out\n@e\n", GEvent.EVENT_TYPE_TREE);
		GEvent event = game.getEvent("t");
		game.update(null, 1);
		assertEquals("go a", game.log);
		assertSame(event, game.tags.lastElement());
		game.update(null, 1);
		assertEquals("go a sync b c endSync", game.log);
		for (int i = 0; i < 3; i++) {
			game.update(null, 1);
		}
		assertEquals("go a sync b c endSync", game.log);
		game.update(null, 1);
		assertEquals("go a sync b c endSync d", game.log);
		// @break out ends the event with result "out", so e never runs and later updates log
		// nothing.
		game.update(null, 1);
		assertEquals(GEvent.STATUS_END, event.getStatus());
		assertEquals("out", event.getResult());
		game.update(null, 1);
		assertEquals("go a sync b c endSync d", game.log);
	}

	@Test
	public void treeExtendedBlocksGetTheirOwnNode() {
		// The nested if_ex sits inside a false "ex==1" block, so "in" and "z" are skipped; ten
		// updates are enough to reach "after".
		Game game = new Game("eventID=x\n@if_ex k,v\n@y\n@else\n@n\n@endIf\n@setInt ex=0\n@if ex==1\n@if_ex k,v\n@in\n@endIf\n"
				+ "@z\n@endIf\n@after\n", GEvent.EVENT_TYPE_TREE);
		for (int i = 0; i < 10; i++) {
			game.update(null, 1);
		}
		assertEquals("y after", game.log);
	}

	@Test
	public void proxiedOrderHoldsUntilFinished() {
		Game game = new Game("eventID=p\n@slow\n@after\n", GEvent.EVENT_TYPE_TREE);
		game.update(null, 1);
		game.update(null, 1);
		assertEquals("slow", game.log);
		// The proxy set by "slow" holds "after" back until it is finished.
		GEvent_Tree.finishProxy("slowUser");
		game.update(null, 1);
		assertEquals("slow after", game.log);
	}

	@Test
	public void conditionGatesAndAutoResetRearms() {
		Game game = new Game("eventID=gate\ncondition=gateOpen\n@pass\n@setBool gateOpen=false\n", GEvent.EVENT_TYPE_SIMPLE);
		GEvent gate = game.getEvent("gate");
		// gateOpen is unset and reads as its own name, not "true", so the event does not trigger.
		game.update(null, 1);
		assertEquals("", game.log);
		GParser.setString("gateOpen=true");
		game.update(null, 1);
		assertEquals("pass", game.log);
		GParser.setString("gateOpen=true");
		// The event has ended and auto-reset is off, so setting the gate again does not run it.
		game.update(null, 1);
		assertEquals("pass", game.log);
		gate.setAutoReset(true);
		// An ended event with auto-reset spends this update returning to STATUS_READY, then runs
		// on the next one.
		game.update(null, 1);
		assertEquals(GEvent.STATUS_READY, gate.getStatus());
		game.update(null, 1);
		assertEquals("pass pass", game.log);
	}

	@Test(timeout = 5000)
	public void variablesAndConditions() {
		// x is 10-3 plus an unset name, which counts as 0, giving 7. ">=" comes before ">" in the
		// operator list, so "x>=7" is true; the loop logs tick at x = 7, 6 and 5 and leaves x at
		// 4.
		Game game = new Game("eventID=vars\n@setInt x=10-3+unsetInt\n@setString s=abc\n@setBool ge=x>=7\n"
				+ "@setBool le=x<=6\n@setBool lt=x<8\n@setBool ne=s!=abc\n@setBool un=unsetBool\n"
				+ "@if s==abc\n@loop x>4\n@tick\n@setInt x=x-1\n@endLoop\n@endIf\n", GEvent.EVENT_TYPE_SIMPLE);
		game.update(null, 1);
		assertEquals("tick tick tick", game.log);
		assertEquals(4, GParser.getInt("x"));
		assertTrue(GParser.getBool("ge"));
		assertFalse(GParser.getBool("le"));
		assertTrue(GParser.getBool("lt"));
		assertFalse(GParser.getBool("ne"));
		assertFalse(GParser.getBool("un"));
	}

	@Test(timeout = 5000)
	public void simpleEndLoopReturnsToItsLoop() {
		// Both events run in one update: count logs tick for n = 0, 1 and 2, and nest logs "in" 2
		// × 3 = 6 times. The timeout stops an endLoop that never returns to its loop.
		Game game = new Game("eventID=count\n@setInt n=0\n@loop n<3\n@tick\n@setInt n=n+1\n@endLoop\n@setResult done\n"
				+ "eventID=nest\n@setInt i=0\n@loop i<2\n@setInt j=0\n@loop j<3\n@in\n@setInt j=j+1\n@endLoop\n"
				+ "@setInt i=i+1\n@endLoop\n", GEvent.EVENT_TYPE_SIMPLE);
		game.update(null, 1);
		assertEquals("tick tick tick in in in in in in", game.log);
		assertEquals(3, GParser.getInt("n"));
		assertEquals("done", game.getEvent("count").getResult());
	}
}
