/*
 * Builds a shareable invitation card in one of two modes: a plain link shown as a QR code over a
 * fixed banner, or a product shown with its cover, name, prices and a QR code of its share link.
 * The companion launchers write the user name, a ShapeType and either the link or the product into
 * the intent, and initData reads them back and picks bindShapeUrl or bindProduct. The QR bitmap is
 * kept in shapeBitmap, which both bind methods and the Glide target read to decide whether the
 * share button is enabled. On click, the content layout is copied into a bitmap, saved as a JPEG
 * and sent to WeChat Moments through the Umeng share API.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.HasCoupon
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.Tag
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenMetrics
import com.renvarex.wukong.util.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.io.File
import java.io.FileOutputStream

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ShapeGroupActivity : BaseActivity() {

    /**
     * All launchers write the "userName" and "type" extras that initData reads back, so these keys
     * must match on both sides.
     */
    companion object ShapeLauncher {

        fun startWithUrl(context: Context, shapeUrl: String, shapeName: String) {
            val intent = Intent(context, ShapeGroupActivity::class.java)
            intent.putExtra("shapeURL", shapeUrl)
            // DEFAULT tells initData to read "shapeURL" and bind the link layout.
            intent.putExtra("type", ShapeType.DEFAULT)
            intent.putExtra("userName", shapeName)
            context.startActivity(intent)
        }

        fun startWithProduct(context: Context, bean: WukongTeamBean.Product, shapeName: String) {
            val intent = Intent(context, ShapeGroupActivity::class.java)
            intent.putExtra("shapeBean", bean)
            // NOUN makes initData read the product back from "shapeBean" with
            // getSerializableExtra.
            intent.putExtra("type", ShapeType.NOUN)
            intent.putExtra("userName", shapeName)
            context.startActivity(intent)
        }

        fun startWithDetails(
                context: Context,
                conver: String,
                shapeName: String,
                goodsName: String,
                price: String,
                sale_price: String,
                shapeUrl: String) {
            // Only cover, name, price, salePrice and ShareUrl are filled, since bindProduct reads
            // nothing else; every other field gets a zero, empty or default value.
            val bean = WukongTeamBean.Product(id = 0, product_id = 0, salePrice = sale_price, price = price,
                    cover = conver, activity_image = "", name = goodsName, stock = 0, commission = "",
                    earnGoldenPound = 0, ShareUrl = shapeUrl, album = arrayListOf(), heat = 0, is_platform = 0,
                    is_same = null, min_price = "", max_price = "", posters = listOf(), tag_lists = listOf(),
                    endAt = "", is_recommend = 0, has_coupon = HasCoupon(), trace_info = "",
                    now_status = ProductNowStatus(), other_tags = Tag(0))
            startWithProduct(context, bean, shapeName)
        }
    }

    override fun getLayoutId() = R.layout.activity_shape_group

    private var userName = ""
    private var shapeType = ShapeType.DEFAULT
    private var shapeUrl: String = ""
    private var product: WukongTeamBean.Product? = null
    /**
     * Null when the link is empty or encoding failed, which keeps sharing disabled.
     */
    private var shapeBitmap: Bitmap? = null
    private var sharing = false

    override fun initData() {
        userName = intent.getStringExtra("userName") ?: ""
        // The non-null cast holds because every launcher path sets "type", including
        // startWithDetails through startWithProduct.
        shapeType = intent.getSerializableExtra("type") as ShapeType
        if (shapeType == ShapeType.DEFAULT) {
            shapeUrl = intent.getStringExtra("shapeURL")
        } else {
            this.product = intent.getSerializableExtra("shapeBean") as WukongTeamBean.Product?
        }
        if (shapeType == ShapeType.DEFAULT) {
            bindShapeUrl()
        } else {
            bindProduct()
        }
    }

    override fun start() {
    }

    override fun initView() {
        //set image height
        val point = findViewById<ImageView>(R.id.imgPhoto).layoutParams
        // For example, on a 1080 px wide screen where 40 dp is 120 px, the photo is 960 px tall.
        point.height = ScreenMetrics.getScreenWidth(this) - ScreenMetrics.dp2px(this, 40)
        findViewById<ImageView>(R.id.imgPhoto).layoutParams = point
        //set background alpha
        findViewById<FrameLayout>(R.id.invitationLayout).background.alpha = (255 * 0.7).toInt()
        //set button listener
        findViewById<Button>(R.id.btShape).setOnClickListener {
            if (!sharing) {
                sharing = true
                // The drawing cache is on only while the snapshot is taken and is switched off
                // right after.
                findViewById<LinearLayout>(R.id.contentLayout).isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(findViewById<LinearLayout>(R.id.contentLayout).drawingCache)
                findViewById<LinearLayout>(R.id.contentLayout).isDrawingCacheEnabled = false
                val uMWeb = UMImage(this, bitmap)
                // The image is saved before the share starts, so a cancelled or failed share still
                // leaves the file and the gallery entry.
                saveBitmapToFile(bitmap) // save to file
                // Only onError acts, showing a toast; success, cancel and start are ignored.
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(uMWeb)
                        .setCallback(object : UMShareListener {
                            override fun onResult(media: SHARE_MEDIA?) {
                            }

                            override fun onCancel(media: SHARE_MEDIA?) {
                            }

                            override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                                // The toast reads the fixed failure text, plus the throwable
                                // message on a new line when there is one.
                                val buffer = StringBuffer("分享失败")
                                if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
                                    buffer.append("\n")
                                    buffer.append(throwable.message)
                                }
                                ToastUtil.showToast(buffer.toString())
                            }

                            override fun onStart(media: SHARE_MEDIA?) {
                            }
                        })
                        .share()
                sharing = false
            }
        }
    }

    private fun saveBitmapToFile(bm: Bitmap) {
        // Any failure here, such as missing storage access, lands in the catch and only prints a
        // stack trace, so the share still goes ahead.
        try {
            // mkdir creates only this one level under the external storage root.
            val folder = File(Environment.getExternalStorageDirectory(), "wukong") //folder name

            if (!folder.exists()) {
                folder.mkdir() //make folder
            }

            // The millisecond timestamp names the file and is also the title passed to MediaStore.
            val currentTime = System.currentTimeMillis().toString()
            val myFile = File(folder, "$currentTime.jpg")
            // use closes the stream even if compress throws; quality 100 is the highest JPEG
            // setting.
            FileOutputStream(myFile).use { fos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            //通知相册更新
            MediaStore.Images.Media.insertImage(contentResolver, myFile.absolutePath, currentTime, null);
            //通知图库更新
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(myFile.path))))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindShapeUrl() {
        // layout2 is the link card and layout1 the product card; each bind method shows exactly
        // one of them.
        findViewById<View>(R.id.layout1).visibility = View.GONE
        findViewById<View>(R.id.layout2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imgPhoto).setImageResource(R.drawable.ic_wukongtuan_banner)
        // In link mode no image is loaded, so the button state is set here once, based only on the
        // QR code.
        shapeBitmap = createQrCode(shapeUrl)
        if (shapeBitmap != null) {
            findViewById<Button>(R.id.btShape).isEnabled = true
            findViewById<View>(R.id.layout2).findViewById<ImageView>(R.id.imgTag).setImageBitmap(shapeBitmap)
        } else {
            findViewById<Button>(R.id.btShape).isEnabled = false
        }
        findViewById<TextView>(R.id.invitationInfo).text = getString(R.string.group_invitation_info, userName)
        findViewById<View>(R.id.layout2).findViewById<TextView>(R.id.tvName).text = getString(R.string.group_list_name, userName)
    }

    private fun bindProduct() {
        findViewById<View>(R.id.layout1).visibility = View.VISIBLE
        findViewById<View>(R.id.layout2).visibility = View.GONE
        // With a null product nothing is bound, so layout1 stays visible but empty.
        product?.apply {

            val conver = cover
            val goodsName = name
            val price = price
            val proposalPrice = salePrice
            // A null ShareUrl becomes an empty string, which createQrCode turns into null, so the
            // button stays disabled after the cover loads.
            shapeBitmap = createQrCode(ShareUrl ?: "")
            // The cover loads as a bitmap with only its top two corners rounded by 5 dp, and a
            // half-size thumbnail is shown first; the result goes to ShapeImageTarget.
            GlideApp.with(this@ShapeGroupActivity)
                    .asBitmap()
                    .load(conver)
                    .placeholder(R.color.white)
                    .thumbnail(.5f)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    MultiTransformation(
                                            RoundedCornersTransformation(DensityUtil.dp2px(5), 0, RoundedCornersTransformation.CornerType.TOP_LEFT) as Transformation<Bitmap>?
                                            , RoundedCornersTransformation(DensityUtil.dp2px(5), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)
                                    )))
                    .into(ShapeImageTarget())

            findViewById<TextView>(R.id.invitationInfo).text = getString(R.string.group_invitation_sign_info, userName)
            findViewById<View>(R.id.layout1).findViewById<TextView>(R.id.tvName).text = goodsName
            // A null price is formatted as "0".
            findViewById<View>(R.id.layout1).findViewById<TextView>(R.id.tvPriceOne).text = PriceFormatter.formatPrice(price ?: "0")

            val paint = findViewById<View>(R.id.layout1).findViewById<TextView>(R.id.tvProposalPrice).paint
            // The strike-through flag is ORed in, so the paint's other flags stay set.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // The crossed-out sale price is prefixed with a full-width yen sign.
            findViewById<View>(R.id.layout1).findViewById<TextView>(R.id.tvProposalPrice).text = String.format("￥%s", PriceFormatter.formatPrice(proposalPrice ?: "0"))
            if (shapeBitmap != null) {
                findViewById<View>(R.id.layout1).findViewById<ImageView>(R.id.imgTag).setImageBitmap(shapeBitmap)
            }
        }
    }

    private fun createQrCode(url: String): Bitmap? {
        // The QR bitmap is a 60 dp square.
        val qrCodeW = ScreenMetrics.dp2px(this, 60)
        val qrCodeH = ScreenMetrics.dp2px(this, 60)
        // An empty link gives no bitmap, which the callers treat as "cannot share".
        if (TextUtils.isEmpty(url)) {
            return null
        }
        if (qrCodeW < 0 || qrCodeH < 0) {
            return null
        }
        // Encoding errors are printed and fall through to the null return.
        try {
            /** 1.设置二维码相关配置  */
            val hst = HashMap<EncodeHintType, String>()
            // 字符转码格式设置
            if (!TextUtils.isEmpty("ISO-8859-1")) {
                hst[EncodeHintType.CHARACTER_SET] = "ISO-8859-1"
            }
            // 容错等级设置
            if (!TextUtils.isEmpty("")) {
                hst[EncodeHintType.ERROR_CORRECTION] = ""
            }
            // 边框距设置
            if (!TextUtils.isEmpty("0")) {
                // A zero margin asks ZXing to leave no quiet-zone border, so the code fills the
                // whole bitmap.
                hst[EncodeHintType.MARGIN] = "0"
            }
            /** 2.将配置参数传入到 QRCodeWriter 的encode方法生成 BitMatrix(位矩阵)对象 */
            val bm = QRCodeWriter().encode(url, //二维码的内容
                    BarcodeFormat.QR_CODE, //二维码展示的格式
                    qrCodeW, qrCodeH, hst)
            /** 3.创建像素数组,并根据 BitMatrix(位矩阵)对象为数组元素赋颜色值  */
            val pixels = IntArray(qrCodeW * qrCodeH)
            // Pixels are stored row by row at y * width + x; for a width of 180, pixel (5, 2) goes
            // to index 365.
            for (y in 0 until qrCodeH) {
                for (x in 0 until qrCodeW) {
                    if (bm[x, y]) {
                        pixels[y * qrCodeW + x] = Color.BLACK
                    } else {
                        // -0x1 is 0xFFFFFFFF, which is opaque white.
                        pixels[y * qrCodeW + x] = -0x1
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象  */
            // 生成二维码图片的格式，使用ARGB_8888
            val bitmap = Bitmap.createBitmap(qrCodeW, qrCodeH, Bitmap.Config.ARGB_8888)
            // The stride equals the width because rows are packed with no padding.
            bitmap.setPixels(pixels, 0, qrCodeW, 0, 0, qrCodeW, qrCodeH)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The enum travels through the intent as a Serializable extra; NOUN means product mode and
     * DEFAULT means link mode.
     */
    enum class ShapeType {
        NOUN, DEFAULT
    }

    /**
     * Receives the loaded cover; in product mode this is the only place the share button is
     * enabled, so sharing waits until the cover arrives.
     */
    inner class ShapeImageTarget : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
            findViewById<ImageView>(R.id.imgPhoto).setImageBitmap(resource)
            // Even with the cover shown, sharing stays off when no QR code was made.
            findViewById<Button>(R.id.btShape).isEnabled = shapeBitmap != null
        }
    }
}
