/*
 * Wraps the default greenrobot EventBus singleton so callers register subscribers, post plain or
 * sticky events and clear sticky events through one object; every instance of this class shares
 * that same default bus.
 */
package com.dalmenia.betdroid_lib.eventbus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public class ApplicationEventBus {

    public void register(Object subscriber) {
        try{
            // Checking isRegistered first skips a double registration, and any EventBusException
            // thrown by register is swallowed, so this method never passes it on to the caller.
            if(!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        }catch (EventBusException e){
            //ignore
        }
    }

    public void registerSticky(Object subscriber) {
        EventBus.getDefault().registerSticky(subscriber);
    }

    public void unregister(Object subscriber){
        EventBus.getDefault().unregister(subscriber);
    }

    public void sendEvent(Object event){
        EventBus.getDefault().post(event);
    }

    public void sendEventSticky(Object event){
        EventBus.getDefault().postSticky(event);
    }

    public void removeStickyEvent(Object event){
        EventBus.getDefault().removeStickyEvent(event);
    }

    public <T> void removeStickyEvent(Class<T> eventType){
        EventBus.getDefault().removeStickyEvent(eventType);
    }
}
