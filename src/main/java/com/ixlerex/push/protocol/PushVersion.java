/*
 * Maps protocol versions to integer codes that start at 1, so PUSH_1_1 is 2, not 11;
 * getPushVersion returns null for any other code, including 0.
 */
package com.ixlerex.push.protocol;

public enum PushVersion
{
    PUSH_1_0(1),		//协议1.0版本
    PUSH_1_1(2);		//协议1.1版本

    private int value;

    PushVersion(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static PushVersion getPushVersion(int value)
    {
        PushVersion pushVersion = null;
        for (PushVersion item : PushVersion.values())
        {
            if (item.getValue() == value)
            {
                pushVersion = item;
                break;
            }
        }

        return pushVersion;
    }

    /**
     * Prints the integer code, so PUSH_1_0 becomes "1" rather than its constant name; name() still
     * gives the name.
     */
    @Override
    public String toString()
    {
        return String.valueOf(this.value);
    }
}
