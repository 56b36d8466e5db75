/*
 * Plain holder classes posted as events. Each one carries a single public field that the
 * constructor sets and subscribers read.
 */
package com.jalvivik.utils;

/**
 * EventBus events.
 */
public class Event {

    /** Asks the main screen to switch to the tab at position. */
    public static class MainItemChangeEvent {
        public int position;

        public MainItemChangeEvent(int position) {
            this.position = position;
        }
    }

    /** Asks the consult tab to show its page at position. */
    public static class ProductItemChangeEvent {
        public int position;

        public ProductItemChangeEvent(int position) {
            this.position = position;
        }
    }

    /** Asks the Q&A lists to reload for a category; position holds the category id. */
    public static class UpDateListWendaItemChangeEvent {
        public String position;

        public UpDateListWendaItemChangeEvent(String position) {
            this.position = position;
        }
    }
}
