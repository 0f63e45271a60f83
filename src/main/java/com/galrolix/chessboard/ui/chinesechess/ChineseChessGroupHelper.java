/*
 * Fills a board array of at least 10 rows by 9 columns with the opening position as integer codes:
 * 1 to 7 for black (general, chariot, horse, cannon, advisor, elephant, soldier) and 8 to 14 for
 * red in the same order. Black's back rank is row 0 and red's is row 9. The static entry point
 * places both full sides; the package-private constructor instead places only the groups whose
 * drawable IDs appear in the given array, for the one side named. Cells that are not written keep
 * their previous values.
 */
package com.galrolix.chessboard.ui.chinesechess;

import com.galrolix.chessboard.R;

public class ChineseChessGroupHelper {

    public ChineseChessGroupHelper() {}

    /**
     * The two sides never write the same cell, so the order of these calls does not matter.
     */
    public static void initBlackAndRedSides(int[][] chesspoint) {
        initRedSide(chesspoint);
        initBlackSide(chesspoint);
    }

    private static void initRedSide(int[][] chesspoint) {
        // Soldiers go on row 6 at columns 0, 2, 4, 6 and 8 (i*2).
        for(int i=0;i<5;i++)
            chesspoint[6][i*2]=14;                 //初始化红兵
        // Back rank row 9: general at column 4, then the loops put chariots at 0 and 8 (i*8),
        // horses at 1 and 7 (i*6+1), advisors at 3 and 5 (i*2+3) and elephants at 2 and 6 (i*4+2);
        // cannons go on row 7 at 1 and 7.
        chesspoint[9][4]=8;                      //初始化帅
        //red ChariotJu
        for(int i=0;i<2;i++)
            chesspoint[9][i*8]= 9;
        //red HorseMa
        for(int i=0;i<2;i++)
            chesspoint[9][i*6+1]=10;
        //red GunPao
        for(int i=0;i<2;i++)
            chesspoint[7][i*6+1]=11;
        //red GuarderShi
        for(int i=0;i<2;i++)
            chesspoint[9][i*2+3]=12;
        //red MinisterXiang
        for(int i=0;i<2;i++)
            chesspoint[9][i*4+2]=13;
    }

    private static void initBlackSide(int[][] chesspoint) {
        // Black soldiers go on row 3 at the same even columns.
        for(int i=0;i<5;i++)
            chesspoint[3][i*2]=7;              //初始化黑卒
        // Mirrors red on row 0, with cannons on row 2 at columns 1 and 7.
        chesspoint[0][4]=1;                   //初始化帅
        //Black ChariotJu
        for(int i=0;i<2;i++)
            chesspoint[0][i*8]= 2;
        //Black HorseMa
        for(int i=0;i<2;i++)
            chesspoint[0][i*6+1]=3;
        //Black GunPao
        for(int i=0;i<2;i++)
            chesspoint[2][i*6+1]=4;
        //Black GuarderShi
        for(int i=0;i<2;i++)
            chesspoint[0][i*2+3]=5;
        //Black MinisterXiang
        for(int i=0;i<2;i++)
            chesspoint[0][i*4+2]=6;
    }

    /**
     * Each entry of chessisitembg is matched against drawable IDs and places that whole group, so
     * a repeated ID only rewrites the same cells. firstgroup must not be null, since equals is
     * called on it; any value other than "black" or "red" places nothing, and an unknown ID prints
     * a message and is skipped.
     */
    ChineseChessGroupHelper(int [] chessisitembg,String firstgroup,int[][] chesspoint){
        for(int i = 0; i < chessisitembg.length; i++) {
            if (firstgroup.equals("black")) {
                if (chessisitembg[i] == R.drawable.heibing) {
                    //初始化黑兵
                    for(int j=0;j<5;j++)
                        chesspoint[3][j*2]=7;
                } else if (chessisitembg[i] == R.drawable.heishuai) {
                    chesspoint[0][4]=1;//初始化帅
                } else  if (chessisitembg[i] == R.drawable.heiju) {
                    for(int j=0;j<2;j++)                    //初始化黑车
                        chesspoint[0][j*8]=2;
                } else if (chessisitembg[i] == R.drawable.heima) {
                    for(int j=0;j<2;j++)
                        chesspoint[0][j*6+1]=3;
                } else if (chessisitembg[i] == R.drawable.heipao) {
                    for(int j=0;j<2;j++)
                        chesspoint[2][j*6+1]=4;
                } else if(chessisitembg[i] == R.drawable.heishi) {
                    for(int j=0;j<2;j++)                        //初始化士
                        chesspoint[0][j*2+3]=5;
                }else if (chessisitembg[i] == R.drawable.heixiang) {
                    for(int j=0;j<2;j++)                        //初始化相
                        chesspoint[0][j*4+2]=6;
                }else System.out.println("error chess name here!");//如果都不是，属于意外情况
            } else if (firstgroup.equals("red")) {
                // The red branch uses the same cells and codes as initRedSide.
                if (chessisitembg[i] == R.drawable.hongzu) {
                    for(int j=0;j<5;j++)
                        chesspoint[6][j*2]=14;
                } else if (chessisitembg[i] == R.drawable.hongjiang){
                    chesspoint[9][4]=8;
                } else if (chessisitembg[i] == R.drawable.hongju) {
                    for(int j=0;j<2;j++)
                        chesspoint[9][j*8]=9;
                } else if (chessisitembg[i] == R.drawable.hongma) {
                    for(int j=0;j<2;j++)
                        chesspoint[9][j*6+1]=10;
                } else if (chessisitembg[i] == R.drawable.hongpao) {
                    for(int j=0;j<2;j++)
                        chesspoint[7][j*6+1]=11;
                }else if(chessisitembg[i] == R.drawable.hongshi) {
                    for(int j=0;j<2;j++)
                        chesspoint[9][j*2+3]=12;
                }else if(chessisitembg[i] == R.drawable.hongxiang) {
                    for(int j=0;j<2;j++)
                        chesspoint[9][j*4+2]=13;
                }
                else System.out.println("error chess name here!");//如果都不是，属于意外情况
            }
        }
    }
}
