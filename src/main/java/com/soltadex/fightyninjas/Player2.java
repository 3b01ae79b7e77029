/*
 * Gives the second player's ninja its weapon hitbox and texture coordinates over the inherited
 * Player state. Hitboxes are built as for player one, from the quad in drawArray and the
 * C.WEAPON_* bounds, but with WEAPON_LEFT and WEAPON_RIGHT swapped, so the box is mirrored across
 * the sprite's centre line. UV lookups read UVs.p2Weapons and UVs.p2Ninjas instead of the p1
 * tables.
 */
package com.soltadex.fightyninjas;

public class Player2 extends Player{

    public Player2(int weapon, int suit) {
        // Starts at C.P2_START_X multiplied by D.scale; weapon and suit pass straight to Player.
        super(weapon, suit, C.P2_START_X * D.scale);
    }

    @Override
    public float[][] getWeaponHitbox() {
        float ix, iy, jx, jy;

        switch(weapon) {
            case 15:
                // The top edge grows 20 units per whipSwordLength step; whipSwordLength 0 leaves
                // it at WEAPON_TOP.
                float swordLength = C.WEAPON_TOP[weapon] + whipSwordLength * 20;

                // i runs along the width edge from drawArray[3..4] to drawArray[6..7] and j along
                // the height edge to drawArray[0..1], each scaled to one sprite unit, which lets
                // the bounds below be written in unrotated sprite units.
                ix = (drawArray[6] - drawArray[3]) / UVs.NINJA_WIDTH;
                iy = (drawArray[7] - drawArray[4]) / UVs.NINJA_WIDTH;
                jx = (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT;
                jy = (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT;

                // The near side is the centre minus WEAPON_RIGHT and the far side the centre plus
                // WEAPON_LEFT, the reverse of player one: with NINJA_WIDTH 40, WEAPON_LEFT 5 and
                // WEAPON_RIGHT 10, the box spans 10 to 25 units across instead of 15 to 30.
                weaponHitbox[0][0] = drawArray[3] + jx * swordLength + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[0][1] = drawArray[4] + jy * swordLength + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * iy;

                weaponHitbox[1][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[1][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * iy;

                weaponHitbox[2][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[2][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * iy;

                weaponHitbox[3][0] = drawArray[3] + jx * swordLength + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[3][1] = drawArray[4] + jy * swordLength + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * iy;
                break;
            case 19:
                // The shuriken supplies its own hitbox array; weaponHitbox is not written.
                return shuriken.getHitbox();
            default:
                ix = (drawArray[6] - drawArray[3]) / UVs.NINJA_WIDTH;
                iy = (drawArray[7] - drawArray[4]) / UVs.NINJA_WIDTH;
                jx = (drawArray[0] - drawArray[3]) / UVs.NINJA_HEIGHT;
                jy = (drawArray[1] - drawArray[4]) / UVs.NINJA_HEIGHT;

                weaponHitbox[0][0] = drawArray[3] + C.WEAPON_TOP[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[0][1] = drawArray[4] + C.WEAPON_TOP[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * iy;

                weaponHitbox[1][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * ix;
                weaponHitbox[1][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F - C.WEAPON_RIGHT[weapon]) * iy;

                weaponHitbox[2][0] = drawArray[3] + C.WEAPON_BOTTOM[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[2][1] = drawArray[4] + C.WEAPON_BOTTOM[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * iy;

                weaponHitbox[3][0] = drawArray[3] + C.WEAPON_TOP[weapon] * jx + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * ix;
                weaponHitbox[3][1] = drawArray[4] + C.WEAPON_TOP[weapon] * jy + (UVs.NINJA_WIDTH / 2.0F + C.WEAPON_LEFT[weapon]) * iy;
                break;
        }

        // Like player one, the shared weaponHitbox array is overwritten on each call rather than a
        // new one being made.
        return weaponHitbox;
    }

    @Override
    public float[] getWeaponUVArray() {
        float[] uvArray;
        switch(weapon) {
            case 15:
                // whipSwordLength doubles as the frame index into UVs.p2Weapons[15].
                uvArray = UVs.p2Weapons[weapon][whipSwordLength];
                break;
            case 16:
                uvArray = (lightsaberOn ? UVs.p2Weapons[weapon][1] : UVs.p2Weapons[weapon][0]);
                break;
            case 18:
                // Casting first and then taking % 2 flips between frames 0 and 1 each time
                // chainsaw's integer part changes.
                uvArray = UVs.p2Weapons[weapon][(int)chainsaw % 2];
                break;
            default:
                uvArray = UVs.p2Weapons[weapon][0];
                break;
        }
        return uvArray;
    }

    @Override
    public float[] getUVArray() {
        return UVs.p2Ninjas[suit];
    }
}
