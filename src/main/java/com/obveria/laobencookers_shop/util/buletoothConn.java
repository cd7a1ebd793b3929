/*
 * Prints a shop order receipt to a Bluetooth printer over an RFCOMM socket. connect closes any
 * earlier socket held in the static field shared by all instances, opens a new one, keeps that
 * socket's output stream in this instance and reports the result in the given TextView. writ then
 * sends the receipt through that stream in a fixed order, using PrintUtil for commands and layout.
 * Only IOException is caught there; it shows a toast and skips the remaining writes.
 */
package com.obveria.laobencookers_shop.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.shop.entity.ShopOrderEntitySonEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 *建立链接并写数据的方法
 */

public class buletoothConn {
    private static final UUID uuid=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    OutputStream outputStream=null;
    /**
     * Used only to show the print-error toast.
     */
    Context context;
    /** The one printer link; a new connect closes the one before it. */
    private static BluetoothSocket clientSocket;

    public buletoothConn(Context context) {
        this.context=context;
    }

    //连接，成功返回true
    public boolean connect(BluetoothDevice bluetoothDevice, TextView textStore){
        try {
            if (clientSocket != null) {
                // Any exception here, including one from closing the old socket, goes to the
                // failure branch and returns false.
                clientSocket.close();
            }
            clientSocket =  bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
            // BluetoothSocket.connect blocks until the link is made or fails.
            clientSocket.connect();
            outputStream =clientSocket.getOutputStream();
    } catch (Exception e) {
        e.printStackTrace();
        // Only the text changes on failure; a colour set by an earlier success stays.
        textStore.setText("未连接");
        return false;
    }
        textStore.setText("已连接");
        textStore.setTextColor(0xff60a8e2);
        return true;
    }

    //写数据
    public void writ(ShopOrderEntity order){

        // Needs a prior successful connect(), because it writes straight to outputStream; a failed
        // one leaves BuletoothPrintActivity.conn null, so nothing calls this.
        PrintUtil printUtil=new PrintUtil();
        try {
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.nextLine(1));
            outputStream.write(printUtil.fontSizeSetBig(3));
            outputStream.write(printUtil.alignCenter());
            byte[] bytes = "示例商店\n".getBytes("gbk");
            outputStream.write(bytes);
            String payText="[在线支付]\n";
            String pay_type=order.getPay_type();
            // Any pay_type containing 0 prints cash on delivery and everything else prints online
            // payment; a null value throws NullPointerException, which is not caught.
            if(pay_type.contains("0")){
                payText="[货到付款]\n";
            }
            bytes = payText.getBytes("gbk");
            outputStream.write(bytes);

            // Re-initialising clears the large size and centre alignment set for the header before
            // the separator.
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.starLine());

            String qiwang="期望到达时间:"+order.getShip_time()+"\n";
            outputStream.write(printUtil.fontSizeSetBig(2));
            bytes = qiwang.getBytes("gbk");
            outputStream.write(bytes);


            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.starLine());

            String order_sn="订单编号:"+order.getOrder_sn()+"\n";
            bytes = order_sn.getBytes("gbk");
            outputStream.write(bytes);

            String add_time="下单时间:"+order.getAdd_time()+"\n";
            bytes = add_time.getBytes("gbk");
            outputStream.write(bytes);



            outputStream.write(printUtil.starLine());

            // The column title row uses size 2; a reset and size 1 follow so item rows print at
            // normal size.
            outputStream.write(printUtil.fontSizeSetBig(2));
            String line=printUtil.liftCenterRightTitle("商品名称","数量","金额")+"\n";
            bytes=line.getBytes("gbk");
            outputStream.write(bytes);

            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.dashLine());
            outputStream.write(printUtil.fontSizeSetBig(1));

                for(int i=0;i<order.getSon().size();i++){
                    ShopOrderEntitySonEntity good=order.getSon().get(i);
                    // Concatenating with an empty string turns a null field into the text null
                    // instead of throwing.
                    line=printUtil.liftCenterRight(""+good.getGoods_name(),""+good.getNum(),""+good.getPrice())+"\n";
                    // A blank line separates items, but none follows the last, so the dash line
                    // comes right after it.
                    if(i!=order.getSon().size()-1){
                        line=line+"\n";
                    }
                    bytes=line.getBytes("gbk");
                    outputStream.write(bytes);
                }



            outputStream.write(printUtil.dashLine());

            line=printUtil.liftRight(order.getAll_price())+"\n";
            bytes=line.getBytes("gbk");
            outputStream.write(bytes);



            outputStream.write(printUtil.alignRight());
            String is_pay1="顾客未付款\n";
            // Only the exact string 1 counts as paid.
            if(order.getIs_pay().equals("1")){
                is_pay1="顾客已付款\n";
            }
            bytes = is_pay1.getBytes("gbk");
            outputStream.write(bytes);




            // This reset also drops the right alignment set for the payment line.
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.starLine());


            outputStream.write(printUtil.fontSizeSetBig(2));
            String name="姓名:"+order.getConsignee()+"\n";
            bytes=name.getBytes("gbk");
            outputStream.write(bytes);
            String address="地址:"+order.getAddress()+"\n";
            bytes=address.getBytes("gbk");
            outputStream.write(bytes);
            String mobile="电话:"+order.getMobile()+"\n";
            bytes=mobile.getBytes("gbk");
            outputStream.write(bytes);


            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.starLine());

            String shopName=order.getShop_name()+"\n";
            bytes = shopName.getBytes("gbk");
            outputStream.write(bytes);
            // The trailing newlines feed blank paper after the final text line.
            String shopTel=order.getShop_tel()+"\n\n\n\n\n";
            bytes = shopTel.getBytes("gbk");
            outputStream.write(bytes);

        } catch (IOException e) {
            Toast.makeText(context, "打印错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
