package com.borland.sanctuary.lm.mgr;

public class XorShiftScrambler {

    static int S = 0xB93AC32C;

    /**
     * Mixes value into state with six shift-and-XOR steps. All shift distances stay below 32.
     */
    static int LoadInt_XorShift(int value, int state) {
        int s = state ^ value;
        s = s ^ (s << 5);
        s = s ^ (s << 10);
        s = s ^ (s << 15);
        s = s ^ (s << 20);
        s = s ^ (s << 25);
        s = s ^ (s << 30);
        return s;
    }

  /**
   * XORs each element with the top five bits of the running state, which the value before decoding
   * then advances. Decoding must start at index 0 and cover the data in order. Returns the final
   * state.
   */
  static int decodeInPlace(int[] data) {
        int state = S;

        for (int offset = 0; offset < data.length; offset++) {
            int t = data[offset];
            data[offset] ^= (state >> 27) & 0x1F;
            // the state advances on the value as it was before decoding
            state = LoadInt_XorShift(t, state);
        }
        return state;
    }

}
