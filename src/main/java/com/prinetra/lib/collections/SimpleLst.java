/*
 * An array-backed list that appends at the end, removes from the end or by identity, and compares
 * elements with == rather than equals. The no-argument constructor makes a list that grows as
 * needed, the sized constructor one that throws once full; every write first passes through
 * ensureCapacity, and setCapacity moves the live prefix into the new array.
 */
package com.prinetra.lib.collections;

public class SimpleLst<E> implements MutableLst<E> {
    private static final int MIN_INCREMENT = 16;

    /**
     * -1 means grow by roughly doubling, 0 means a fixed size that throws when full.
     */
    private final int autoIncrement;
    private Object[] array;
    private int length = 0;

    public SimpleLst() {
        autoIncrement = -1;
        this.array = new Object[MIN_INCREMENT];
    }

    public SimpleLst(int initCapacity) {
        autoIncrement = 0;
        this.array = new Object[initCapacity];
    }

    private void ensureCapacity(int value) {
        int capacity = array.length;
        if(value <= capacity) {
            return;
        }
        if(autoIncrement == 0) {
            throw new RuntimeException("SimpleLst: capacity < value. capacity = " + capacity + ", value = " + value);
        }
        if(autoIncrement > 0) {
            int c = value >= capacity + autoIncrement ? value : capacity + autoIncrement;
            setCapacity(c);
        } else {
            // With autoIncrement -1, percent equals capacity, so growth doubles the array by at
            // least 16 slots: 16 becomes 32, 32 becomes 64, and a larger bulk request is met
            // exactly.
            int percent = -capacity / autoIncrement;
            int c = percent < MIN_INCREMENT ? capacity + MIN_INCREMENT : capacity + percent;
            setCapacity(c >= value ? c : value);
        }
    }

    private void setCapacity(int value) {
        Object[] temp = new Object[value];
        if(length > 0) {
            System.arraycopy(array, 0, temp, 0, length);
        }
        array = temp;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public boolean isEmpty() {
        return length == 0;
    }

    @Override
    public MutableLst<E> clear() {
        if(length == 0) {
            return this;
        }
        // Nulls the used slots so cleared elements are no longer referenced by the array; the
        // capacity is kept.
        for (int i = 0; i < length; i++) {
            array[i] = null;
        }
        length = 0;
        return this;
    }

    @SuppressWarnings("unchecked")
    public E get(int index) {
        if(index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("SimpleLst.get: invalid index " + index +", length is " + length);
        }
        return  (E) array[index];
    }

    public E getLast() {
        // On an empty list this calls get(-1) and throws IndexOutOfBoundsException.
        return get(getLength() - 1);
    }


    @SuppressWarnings("unchecked")
    public E remove() {
        if(length == 0) {
            throw new RuntimeException("Remove from empty list");
        }
        // Clears the vacated slot so the removed element is not kept reachable through the array.
        length -= 1;
        Object temp = array[length];
        array[length] = null;
        return (E)temp;
    }

    public boolean remove(E element) {
        for (int i = 0; i < length; i++) {
            // Matches by identity and removes only the first occurrence: removing a from [a, b, c]
            // shifts to [b, c, c], and remove() then drops the duplicate last slot.
            if(array[i] == element) {
                if(i < length - 1) {
                    System.arraycopy(array, i + 1, array, i, length - 1 - i);
                }
                remove();
                return true;
            }
        }
        return false;
    }

    public int add(E element) {
        int index = length;
        int l = length + 1;
        ensureCapacity(l);
        array[length] = element;
        length = l;
        return index;
    }

    @Override
    public void add(Lst<E> lst) {
        int l = lst.getLength();
        if(l == 0) return;
        ensureCapacity(this.length + l);
        // A SimpleLst source is copied straight from its backing array; other lists are read
        // element by element with get.
        if(lst instanceof SimpleLst) {
            System.arraycopy(((SimpleLst) lst).array, 0, array, this.length, l);
        } else {
            for (int i = 0; i < l; i++) {
                array[this.length + i] = lst.get(i);
            }
        }
        length += l;
    }

    @Override
    public void add(Lst<E> lst, int start) {
        int l = lst.getLength();
        // Appends the elements of lst from start to its end; a start equal to lst's length appends
        // nothing, and a start outside 0 to that length throws.
        if(start < 0 || start > l) {
            throw new IndexOutOfBoundsException("SimpleLst.add: invalid offset " + start +", length is " + l);
        }
        if(start == l) {
            return;
        }
        ensureCapacity(this.length + l - start);
        if(lst instanceof SimpleLst) {
            System.arraycopy(((SimpleLst) lst).array, start, array, this.length, l - start);
        } else {
            for (int i = start; i < l; i++) {
                array[this.length + i - start] = lst.get(i);
            }
        }
        length += l - start;
    }

    @Override
    public int find(E element) {
        for (int i = 0; i < length; i++) {
            if(array[i] == element) {
                return i;
            }
        }
        return -1;
    }

    public void moveFrom(SimpleLst<E> source) {
        // Afterwards this holds exactly the source's former elements, and source is empty.
        this.clear();
        this.add(source);
        source.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(length > 0) {
            sb.append(array[0]);
        }
        for (int i = 1; i < length; i++) {
            sb.append(", ");
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
