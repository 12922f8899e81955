/*
 * Runs an event as a tree of blocks that advances step by step over several run calls instead of
 * in one pass. init groups the flat orders into SNode blocks, each holding its opening order first
 * and its closing order last. Step blocks keep a curLine pointer, while sync blocks run every
 * child each time. run always starts at root and descends through the pointers to the current
 * order. When an order ends, setEnd marks it and getOrderEnd either moves its block's pointer on
 * or closes the block and moves the parent on. An order handled by script.parse can be held open
 * by setProxy until finishProxy ends it, and continueRun makes the next step start at once.
 */
package com.sg.velviRel.core.script;

import java.util.HashMap;

public class GEvent_Tree extends GEvent {

	public static final int BLOCK_SYNC = 0;
	public static final int BLOCK_STEP = 1;
	
	private Object user;

	boolean isContinue = false;
	/**
	 * Shared by every tree event: it maps a proxy user to the event and order waiting for it, so a
	 * second sender with the same user replaces the earlier entry.
	 */
	private static HashMap proxyList = new HashMap();
	
	@Override
	public void init(GScript script, Data data) {
		this.script = script;
		this.data = data;
		
		root = initTree(data.getOrders(), 0, data.getOrderSize(), root, BLOCK_STEP);
	}

	@Override
	public void run(Object tag) {
		runNode(root);
	}
	
	private SNode initTree(String[][] orders, int s, int e, SNode parent, int type) {
		SNode node = new SNode(parent);
		node.type = type;
		node.status = STATUS_READY;
    	node.curLine = 0;
    	if (s > 0) node.addOrder(0, orders[s-1]);
    	
		for (int i = s; i < e; i++) {
			String[] temp = orders[i];
			String action = temp[0];
			if (action.equals(L_LEFT)) {
				// The i = end below skips the orders already placed in the child block.
				int end = getEndIndex(orders, i, L_LEFT, null, L_RIGHT);
				node.addOrder(initTree(orders, i+1, end+1, node, BLOCK_STEP));
				i = end;
			} else if (action.equals(L_IF) || action.equals(L_IF_EX)) {
				int end = getEndIndex(orders, i, L_IF, L_IF_EX, L_ENDIF);
				node.addOrder(initTree(orders, i+1, end+1, node, BLOCK_STEP));
				i = end;
			} else if (action.equals(L_LOOP) || action.equals(L_LOOP_EX)) {
				int end = getEndIndex(orders, i, L_LOOP, L_LOOP_EX, L_ENDLOOP);
				node.addOrder(initTree(orders, i+1, end+1, node, BLOCK_STEP));
				i = end;
			} else if (action.equals(L_SYNC)) {
				int end = getEndIndex(orders, i, L_SYNC, null, L_ENDSYNC);
				node.addOrder(initTree(orders, i+1, end+1, node, BLOCK_SYNC));
				i = end;
			} else {
				node.addOrder(BLOCK_SYNC, orders[i]);
			}
		}
		
		return node;
	}
	
	private int getElseIndex(SNode node) {
		for (int i = 0; i < node.getSize(); i++) {
			if (!node.isNode(i)) {
				SOrder order = (SOrder)node.getOrder(i);
				if (order.getCommand().equals(L_ELSE)) {
					return i;
				}
			}
		}
		
		return -1;
	}

	private String getCommand(String[] strings) {
		return strings[0];
	}
	
	/**
	 * Counts begin (or its extended form beginEx, which may be null) and end tokens starting at
	 * curLine, so the opening order itself brings the level to 1. Returns the index of the
	 * matching end, or -1.
	 */
	private int getEndIndex(String[][] orders, int curLine, String begin, String beginEx, String end) {
		int level = 0;
		for (int i = curLine; i < orders.length; i++) {
			String[] ss = orders[i];
			String action = getCommand(ss);
			
			// A null beginEx never equals an action. For loop, loop, endLoop, endLoop from index
			// 0, the level runs 1, 2, 1, 0 and index 3 is returned.
			if (action.equals(begin) || action.equals(beginEx)) {
				level++;
			} else if (action.equals(end)) {
				level--;
				if (level == 0) {
					return i;
				}
			}
		}
		
		return -1;
	}

	public void setEnd(SOrder order) {
		order.status = STATUS_END;
		getOrderEnd(order.parent);
	}
	
	/**
	 * Returns 0 while the block still has work; the callers shown ignore the value.
	 */
	private int getOrderEnd(SNode node) {
		int status = STATUS_END;
		switch (node.type) {
		case BLOCK_SYNC :
			// A sync block ends only when every child has ended, including its sync and endSync
			// orders.
			for (int i = 0; i < node.getSize(); i++) {
				 BaseOrder temp = node.getOrder(i);
				 if (temp.status != STATUS_END) {
					 return 0;
				 }
			}
			node.status = STATUS_END;
			status = STATUS_END;
			if (node.parent != null) {
				status = getOrderEnd(node.parent);
			}
			break;
		case BLOCK_STEP :
			// In a step block, an order ended at the last line closes the block, which recursively
			// advances or closes its parent; otherwise the pointer moves one line.
			if (node.curLine == node.lastLine()) {
				node.status = STATUS_END;
				status = STATUS_END;
				if (node.parent != null) {
					status = getOrderEnd(node.parent);
				}
			} else {
				node.curLine++;
				status = 0;
			}
			break;
		}
		return status;
	}

	private void runNode(SNode node) {
		if (node.isEmpty()) return;
		if (node.status == STATUS_END) return;
		
		switch (node.type) {
		case BLOCK_SYNC :
			// Ended children are skipped by runNode's status check and by parseOrder, which acts
			// only on READY orders, so repeated runs don't repeat them.
			for (int i = 0; i < node.getSize(); i++) {
				if (node.isNode(i)) {
					runNode((SNode)node.getOrder(i));
				} else {
					parseOrder((SOrder)node.getOrder(i));
				}
			}
			break;
		case BLOCK_STEP :
			boolean b;
			SOrder order;
			String action;
			
			int curLine = node.curLine;
			if (node.isNode(curLine)) {
				runNode((SNode)node.getOrder(curLine));
			} else {
				order = (SOrder)node.getOrder(curLine);
				action = order.getCommand();
				if (action.equals(L_LOOP) || action.equals(L_LOOP_EX)) {
					if (action.equals(L_LOOP)) {
						b = order.getBool(0);
					} else {
						b = order.getBoolEX(0, 1);
					}
					if (b) {
						initNode(node);
						node.curLine = curLine+1;
						runNode(node);
					} else {
						// A false condition closes the block through setEnd on its header.
						node.curLine = node.lastLine();
						setEnd(order);
					}
				} else if (action.equals(L_IF) || action.equals(L_IF_EX)) {
					if (action.equals(L_IF)) {
						b = order.getBool(0);
					} else {
						b = order.getBoolEX(0, 1);
					}
					if (b) {
						curLine++;
					} else {
						int elseIndex = getElseIndex(node);
						if (elseIndex == -1) {
							// Without an else the if block closes; the break leaves the switch
							// without running on, so execution waits for the next run call.
							node.curLine = curLine = node.lastLine();
							setEnd(order);
							break;
						} else {
							node.curLine = curLine = elseIndex+1;
						}
					}
					node.curLine = curLine;
					runNode(node);
				} else if (action.equals(L_SYNC) || action.equals(L_LEFT)) {
					node.curLine++;
					runNode(node);
				} else if (action.equals(L_ELSE)) {
					// Reached at the end of a taken branch, so the else part is skipped and the
					// block closes.
					node.curLine = node.lastLine();
					setEnd(order);
					// run(null) restarts at root, so the step after the closed block is taken
					// right away.
					run(null);
				} else if (action.equals(L_ENDSYNC) || action.equals(L_ENDIF) || action.equals(L_RIGHT)) {
					setEnd(order);
					run(null);
				} else if (action.equals(L_ENDLOOP)) {
					// Going back to the header re-evaluates the loop condition; endLoop itself is
					// never ended.
					node.curLine = 0;
					runNode(node);
				} else if (action.equals(L_SET_RESULT)) {
					result = order.getString(0);
					setEnd(order);
					run(null);
				} else if (action.equals(E_SET_INT)) {
					GParser.setInt(order.getString(0));
					setEnd(order);
					run(null);
				} else if (action.equals(E_SET_BOOL)) {
					GParser.setBool(order.getString(0));
					setEnd(order);
					run(null);
				} else if (action.equals(E_SET_STRING)) {
					GParser.setString(order.getString(0));
					setEnd(order);
					run(null);
				} else if (action.equals(L_BREAK)) {
					result = order.getString(0);
					// Ending root makes every later runNode call return at once.
					root.status = STATUS_END;
				} else if (action.equals(L_WAIT)) {
					// The wait step ends without calling run, so the event pauses here until run
					// is called again.
					waitTime = order.getFloat(0);
					setEnd(order);
				} else {
					parseOrder(order);
				}
			}
			break;
		}
	}

	private void initNode(SNode node) {
		node.init();
	}

	private void parseOrder(SOrder order) {
		if (order.status == STATUS_READY) {
			order.status = STATUS_GO;
			// The event itself is passed as the tag, letting the handler call setProxy or
			// continueRun on it.
			script.parse(this,order);
			// Without a proxy user the order ends at once; otherwise it stays GO until finishProxy
			// ends it.
			if (user == null) {
				setEnd(order);
			} else {
				sender(user,this,order);
			}
			// Both flags are cleared for each order, so one handler's call does not carry over to
			// the next order.
			boolean goOn = isContinue;
			isContinue = false;
			user = null;
			if (goOn) {
				run(null);
			}
		}
	}
	
	/**
	 * Acts on the event passed as tag, not on this; any other tag is ignored.
	 */
	public void continueRun(Object tag) {
		if (tag == null || tag.getClass() != GEvent_Tree.class) {
			return;
		}
		GEvent_Tree be = (GEvent_Tree)tag;
		be.isContinue = true;
		
	}
	
	static void sender(Object user, GEvent event, SOrder order) {
		Object[] content = new Object[2];
		content[0] = event;
		content[1] = order;
		proxyList.put(user, content);
	}
	
	public static boolean setProxy(Object tag, Object user) {
		// The exact class check excludes subclasses. Returns false once the user is registered and
		// true when nothing was registered.
		if (tag == null || user == null || tag.getClass() != GEvent_Tree.class) {
			return true;
		}
		GEvent_Tree be = (GEvent_Tree)tag;
		be.user = user;
		
		return false;
	}
	
	public static void finishProxy(Object user) {
		Object[] content = (Object[])proxyList.get(user);
		if (content != null) {
			GEvent event = (GEvent) content[0];
			SOrder order = (SOrder) content[1];
			// setEnd advances the tree but does not run it; an unknown user does nothing.
			event.setEnd(order);
			
			proxyList.remove(user);
		}
	}

	@Override
	public void reset() {
		initNode(root);
	}

	@Override
	public int getStatus() {
		return root.status;
	}

	@Override
	public void setStatus(int status) {
		root.status = status;
	}
	
}
