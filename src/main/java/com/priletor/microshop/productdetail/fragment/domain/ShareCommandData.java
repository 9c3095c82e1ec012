/*
 * Serializable payload of ShareCommandResponse; jump_hash is stored and returned exactly as given,
 * with no parsing or checks.
 */
package com.priletor.microshop.productdetail.fragment.domain;

import java.io.Serializable;

/**
 * The hash of a share command.
 */
public class ShareCommandData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jump_hash;

    public String getJump_hash() {
        return jump_hash;
    }

    public void setJump_hash(String jump_hash) {
        this.jump_hash = jump_hash;
    }
}
