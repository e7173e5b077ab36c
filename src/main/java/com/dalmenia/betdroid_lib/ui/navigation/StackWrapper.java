/*
 * Wraps a Stack and keeps a count of its elements per runtime class, updated by every adding and
 * removing method and by the iterator's remove. A registered listener is told when a class's count
 * becomes 1 on an add and when it falls to 0 on a removal, so it learns when a class first appears
 * in the stack and when its last instance leaves. clear reports every class with a positive count
 * as gone and then drops all counts. Changes made directly to the Stack passed to the constructor
 * are not counted.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class StackWrapper<T> {
    private OnStackChangeListener listener;
    /**
     * Keyed by each element's exact class, so a subclass is counted apart from its parent class.
     */
    private Map<Class<?>, Integer> clazzMap;
    private Stack<T> stack;

    public StackWrapper(Stack<T> stack) {
        this.stack = stack;
        clazzMap = new HashMap<>();
    }

    public T peek() {
        return stack.peek();
    }

    public T pop() {
        T pop = stack.pop();

        // On an empty stack, Stack.pop throws EmptyStackException before any count changes.
        decInstanceCount(pop.getClass());

        return pop;
    }

    public T push(T object) {
        T push = stack.push(object);

        incInstanceCount(push.getClass());

        return push;
    }

    public T get(int index) {
        return stack.get(index);
    }

    public boolean add(T item) {
        incInstanceCount(item.getClass());
        return stack.add(item);
    }

    public void add(int index, T item) {
        incInstanceCount(item.getClass());
        stack.add(index, item);
    }

    /**
     * Only a removal that actually happened decrements a count.
     */
    public boolean remove(Object object) {
        boolean removed = stack.remove(object);
        if (removed) {
            decInstanceCount(object.getClass());
        }
        return removed;
    }

    public T remove(int index) {
        // The class is read before removing; an out-of-range index throws at get, before the count
        // changes.
        decInstanceCount(stack.get(index).getClass());
        return stack.remove(index);
    }

    public void clear() {
        resetInstanceCount();
        stack.clear();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public boolean empty() {
        return stack.empty();
    }

    public int size() {
        return stack.size();
    }

    public Iterator<T> iterator() {

        final Iterator<T> wrappedIterator = stack.iterator();
        return new Iterator<T>() {

            private T t;

            @Override
            public boolean hasNext() {
                return wrappedIterator.hasNext();
            }

            @Override
            public T next() {
                t = wrappedIterator.next();
                return t;
            }

            @Override
            public void remove() {
                // Decrements the class of the element last returned by next.
                decInstanceCount(t.getClass());
                wrappedIterator.remove();
            }
        };
    }

    /**
     * Example: pushing two objects of class A takes A's count from absent to 1, which notifies the
     * listener of its appearance, then to 2, which does not.
     */
    private void incInstanceCount(Class<?> clazz) {
        Integer count = clazzMap.get(clazz);
        if (count == null) {
            count = 1;
        } else {
            count++;
        }
        clazzMap.put(clazz, count);

        if (listener != null && count.equals(1)) {
            listener.onClassAppearenceInStack(clazz);
        }
    }

    /**
     * Example: with A at 2, two pops take it to 1 and then 0, and only the second notifies the
     * listener of its disappearance.
     */
    private void decInstanceCount(Class<?> clazz) {
        Integer count = clazzMap.get(clazz);
        if (count == null) {
            count = -1;
        } else {
            count--;
        }
        clazzMap.put(clazz, count);

        if (listener != null && count.equals(0)) {
            listener.onClassDisappearenceFromStack(clazz);
        }
    }

    private void resetInstanceCount() {
        if (listener != null) {
            // Reports every class still counted in the stack as gone, then drops all counts. The next
            // push of any class reports it as appearing again.
            for (Class<?> clazz : clazzMap.keySet()) {
                if (clazzMap.get(clazz) > 0) {
                    listener.onClassDisappearenceFromStack(clazz);
                }
            }
        }
        clazzMap.clear();
    }

    /**
     * A listener set later is not told about classes already counted; it only sees changes from
     * then on.
     */
    public void setListener(OnStackChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStackChangeListener {
        void onClassAppearenceInStack(Class<?> clazz);

        void onClassDisappearenceFromStack(Class<?> clazz);
    }

}
