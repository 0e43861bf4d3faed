/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * An event of an owner: handlers registered with call() are run by fire(), in order.
 */
public class Event<OWNER, ARG> {
	private final OWNER												owner;
	private final List<BiConsumer<? super OWNER, ? super ARG>>	handlers	=	new CopyOnWriteArrayList<>();

	public Event(OWNER owner) {
		this.owner	=	owner;
	}

	public void call(BiConsumer<? super OWNER, ? super ARG> handler) {
		handlers.add(handler);
	}

	public void fire(ARG arg) {
		for (BiConsumer<? super OWNER, ? super ARG> handler : handlers) {
			handler.accept(owner, arg);
		}
	}
}
