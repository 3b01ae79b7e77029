/*
 * Gives the first player's ninja its weapon hitbox and texture coordinates, on top of the Player
 * state it inherits (weapon, suit, drawArray, weaponHitbox and the weapon-state fields).
 * getWeaponHitbox maps weapon bounds, given in sprite units by the C.WEAPON_* tables, onto the
 * ninja quad currently held in drawArray, so the box follows the drawn sprite's position, scale
 * and rotation. getWeaponUVArray and getUVArray pick UV arrays from UVs.p1Weapons and
 * UVs.p1Ninjas.
 */
package com.soltadex.fightyninjas;

public class Player1 extends Player {
    /**
     * Create a new Player
     *
     * @param weapon indicates the weapon being carried by this player
     * @param suit   specifies the color and pattern of this player
     */
    public Player1(int weapon, int suit) {
        // The start x is C.P1_START_X multiplied by D.scale; weapon and suit pass to Player
        // unchanged.
        super(weapon, suit, C.P1_START_X * D.scale);
    }

    @Override
    public float[][] getWeaponHitbox() {
        float ix, iy, jx, jy;

        // Weapon 19 hands back the shuriken's own hitbox, weapon 15 stretches its top edge by
        // whipSwordLength, and every other weapon uses its fixed C.WEAPON_TOP, BOTTOM, LEFT and
        // RIGHT bounds.
        switch(weapon) {
            case 15:
                // Each step of whipSwordLength lengthens the blade by 20 sprite units: with a
                // WEAPON_TOP of 100 and whipSwordLength 2 the top edge sits at 140.
                float swordLength = C.WEAPON_TOP[weapon] + whipSwordLength * 20;

                // (ix, iy) is the width edge from vertex (drawArray[3], drawArray[4]) to
                // (drawArray[6], drawArray[7]) divided by NINJA_WIDTH, and (jx, jy) the height
                // edge to (drawArray[0], drawArray[1]) divided by NINJA_HEIGHT, so a sprite-unit
                // offset (u, v) lands at that vertex plus u·i plus v·j.
                ix = (drawArray[6] - drawArray[3]) / UVs.NINJA_WIDTH;
                iy = (drawArray[7] - drawArray[4]) / UVs.NINJA_WIDTH;
                jx = (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT;
                jy = (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT;

                // Corners go top-near, bottom-near, bottom-far, top-far, where the near side is
                // the centre line NINJA_WIDTH / 2 minus WEAPON_LEFT and the far side is the centre
                // plus WEAPON_RIGHT.
                weaponHitbox[0][0] = drawArray[3] + jx * swordLength + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[0][1] = drawArray[4] + jy * swordLength + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * iy;

                weaponHitbox[1][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[1][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * iy;

                weaponHitbox[2][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[2][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * iy;

                weaponHitbox[3][0] = drawArray[3] + jx * swordLength + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[3][1] = drawArray[4] + jy * swordLength + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * iy;
                break;
            case 19:
                // Returns the shuriken's array directly, leaving weaponHitbox untouched.
                return shuriken.getHitbox();
            default:
                ix = (drawArray[6] - drawArray[3]) / UVs.NINJA_WIDTH;
                iy = (drawArray[7] - drawArray[4]) / UVs.NINJA_WIDTH;
                jx = (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT;
                jy = (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT;

                weaponHitbox[0][0] = drawArray[3] + C.WEAPON_TOP[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[0][1] = drawArray[4] + C.WEAPON_TOP[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * iy;

                weaponHitbox[1][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[1][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_LEFT[weapon]) * iy;

                weaponHitbox[2][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[2][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * iy;

                weaponHitbox[3][0] = drawArray[3] + C.WEAPON_TOP[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[3][1] = drawArray[4] + C.WEAPON_TOP[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_RIGHT[weapon]) * iy;
                break;
        }

        // The same weaponHitbox array is refilled and returned on every call, so a caller that
        // keeps it sees the next call's values.
        return weaponHitbox;
    }

    @Override
    public float[] getWeaponUVArray() {
        float[] uvArray;
        switch(weapon) {
            case 15:
                // The frame index is whipSwordLength itself, so it has to stay within the frames
                // stored in UVs.p1Weapons[15].
                uvArray = UVs.p1Weapons[weapon][whipSwordLength];
                break;
            case 16:
                // Frame 1 while lightsaberOn is set, frame 0 otherwise.
                uvArray = (lightsaberOn ? UVs.p1Weapons[weapon][1] : UVs.p1Weapons[weapon][0]);
                break;
            case 18:
                // The cast applies before % 2, so the integer part of chainsaw alternates frames:
                // 3.7 gives 3 % 2 = 1, 4.2 gives 0.
                uvArray = UVs.p1Weapons[weapon][(int)chainsaw % 2];
                break;
            default:
                uvArray = UVs.p1Weapons[weapon][0];
                break;
        }
        return uvArray;
    }

    @Override
    public float[] getUVArray() {
        return UVs.p1Ninjas[suit];
    }
}
