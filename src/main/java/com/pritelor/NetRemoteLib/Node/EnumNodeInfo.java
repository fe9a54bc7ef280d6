package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/**
 * A node whose value is one of the constants of its Ord (wire type e8). Each Ord is declared in wire
 * order, so a constant's ordinal() is its wire number; getValue() is that number.
 */
public abstract class EnumNodeInfo<E extends Enum<E>> extends NumberNodeInfo {

    private final E mValueEnum;

    protected EnumNodeInfo(Node node, Class<E> ordClass) throws NodeDefs.NodeParseErrorException {
        super(node);
        E[] constants = ordClass.getEnumConstants();
        long value = getValue();
        // A number the Ord does not know leaves getValueEnum() null; getValue() still has it.
        mValueEnum = value >= 0 && value < constants.length ? constants[(int) value] : null;
    }

    protected EnumNodeInfo(E value) {
        super(value.ordinal());
        mValueEnum = value;
    }

    public E getValueEnum() {
        return mValueEnum;
    }

    @Override
    public String getWireValue() {
        return String.valueOf(getValue());
    }

    @Override
    public String toString() {
        return mValueEnum == null ? super.toString() : mValueEnum.name();
    }
}
