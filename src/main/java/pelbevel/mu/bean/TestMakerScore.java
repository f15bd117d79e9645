/*
 * Three int values A, B and C that can be summed into one another and round-tripped through text:
 * toString writes "A,B,C" and the String constructor reads that form back, so new
 * TestMakerScore("1,2,3").toString() gives "1,2,3".
 */
package pelbevel.mu.bean;

import pelbevel.mu.utils.LogUtils;

public class TestMakerScore {
    int A;
    int B;
    int C;

    public TestMakerScore(int A, int B, int C){
        this.A =A;
        this.B = B;
        this.C = C;
    }

    /**
     * Adds each value into this object and leaves addScore unchanged: 1,2,3 plus 4,5,6 becomes
     * 5,7,9; sums past Integer.MAX_VALUE wrap around.
     */
    public void addTestMakerScore(TestMakerScore addScore){
        setA(this.A + addScore.getA());
        setB(this.B + addScore.getB());
        setC(this.C + addScore.getC());
    }

    public int getA() {
        return A;
    }

    public void setA(int a) {
        this.A = a;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        this.B = b;
    }

    public int getC() {
        return C;
    }

    public void setC(int c) {
        this.C = c;
    }

    public void show(){
        LogUtils.d("现在的分数是A" + A + "B" + B + "C" + C);
    }

    @Override
    public String toString() {
        return A+","+B+","+C;
    }
    /**
     * Fewer than three comma-separated parts throws ArrayIndexOutOfBoundsException, non-digit or
     * space-padded parts throw NumberFormatException, and parts past the third are ignored.
     */
    public TestMakerScore(String str){
            String[] scroes = str.split(",");
        this.A = Integer.parseInt(scroes[0]);
        this.B = Integer.parseInt(scroes[1]);
        this.C = Integer.parseInt(scroes[2]);
    }
}
