package com.zalteno.ccoocity.ui.life.newlife.item.wind.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

/**
 * One kind of the filter row of the life lists; two kinds are the same when name and id are.
 */
public class LifeKindEntity extends BaseEntity {
    private String KindName;
    private int KindId;

    public String getKindName() {
        return KindName;
    }

    public void setKindName(String kindName) {
        KindName = kindName;
    }

    public int getKindId() {
        return KindId;
    }

    public void setKindId(int kindId) {
        KindId = kindId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LifeKindEntity)) return false;
        LifeKindEntity that = (LifeKindEntity) o;
        return KindId == that.KindId && (KindName == null ? that.KindName == null : KindName.equals(that.KindName));
    }

    @Override
    public int hashCode() {
        return 31 * KindId + (KindName == null ? 0 : KindName.hashCode());
    }
}
