/*
 * Stack of distinct objects shared by its subclasses, with every method synchronized on the cache
 * instance. Lookups match exact class names. getObserverList hands out the live stack itself, so
 * changes made through that list alter the cache.
 */
package com.r747223875.nfu.cache;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * ObjectCache
 */
public abstract class ObjectACache<T> {

    private final Stack<T> fObserver;

    ObjectACache() {
        fObserver = new Stack<>();
    }

    /**
     * An object already present by equals is refused, and the method returns false.
     */
    public synchronized boolean regist(T object){
        return !fObserver.contains(object) && fObserver.add(object);
    }

    public synchronized boolean unregist(T object){
        return fObserver.contains(object) && fObserver.remove(object);
    }

    /**
     * An out-of-range index throws instead of returning false.
     */
    public synchronized boolean unregist(int index){
        return fObserver.remove(index) != null;
    }

    /**
     * Returns the first match in insertion order; an instance of a subclass does not match its
     * parent class.
     */
    public synchronized T getObserver(Class<? extends T> classs){
        Iterator<T> iterator = fObserver.iterator();
        while (iterator.hasNext()) {
            T object = iterator.next();
            if(object.getClass().getName().equals(classs.getName()))
                return object;
        }
        return null;
    }

    /**
     * Throws NoSuchElementException when the stack is empty.
     */
    public synchronized T getLastObserver() {
        return fObserver.lastElement();
    }

    public synchronized void clear(){
        if(!fObserver.isEmpty())
            fObserver.clear();
    }

    public synchronized int size(){
        return fObserver.size();
    }

    public synchronized List<T> getObserverList() {
        return fObserver;
    }
}
