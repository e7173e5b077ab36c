/*
 * Stack that keeps at most sizeLimit entries and drops the oldest (bottom) entry when a push would
 * exceed the limit; pop on an empty stack returns null.
 */
package com.dalmenia.betdroid_lib.util;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class LimitedSizeStack<T> {
    private Deque<T> deque = new LinkedList<>();
    private int sizeLimit;

    public LimitedSizeStack(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void push(T object) {
        if(deque.size() >= sizeLimit) {
            deque.removeLast();
        }
        deque.push(object);
    }

    public void push(List<T> objects) {
        // Pushes in list order: with a limit of 2, pushing a, b, c leaves c on top and b below it.
        for(int i = 0; i<objects.size(); i++) {
            push(objects.get(i));
        }
    }

    public T pop() {
        return deque.isEmpty() ? null : deque.pop();
    }

    public void clear() {
        deque.clear();
    }
}
