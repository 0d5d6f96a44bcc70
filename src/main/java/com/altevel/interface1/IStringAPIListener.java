package com.altevel.interface1;

/**
 * Data arrives as one raw string; reqCode identifies the request that produced it.
 */
public interface IStringAPIListener {

    /**
     *  This function returns back data downloaded from server
     */
    public void iStringAPIListener(String data, int reqCode);

}
