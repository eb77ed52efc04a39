/*
 * Carries one coin balance as a boxed Long, null until set.
 */
package com.nox.client.entity;

public class KSBalanceEntity extends KSBaseEntity {

    private Long balanceCoin;

    public Long getBalanceCoin() {
        return balanceCoin;
    }

    public void setBalanceCoin(Long balanceCoin) {
        this.balanceCoin = balanceCoin;
    }
}
